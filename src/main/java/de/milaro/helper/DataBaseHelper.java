package de.milaro.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.milaro.einfacherezeptefree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Read-only helper around a recipe database that ships as an asset and is copied into the app's
 * database directory on first use; queries go through the static myDataBase, so openDataBase must
 * run before any query method.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	
	private static final String TAG = "DataBaseHelper"; //Tag for the log
	private static DataBaseHelper instance = null;
	
	//The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/de.milaro.einfacherezeptefree/databases/"; 
	private static String DB_NAME = "einfacherezepte.sqlite";
	private static String DB_NAME_DE = "einfacherezepte.sqlite";
	private static String DB_NAME_ENG = "einfacherezepte.sqlite";
	private static String LANGUAGE;
	private static SQLiteDatabase myDataBase; 
	private static SQLiteDatabase myReadOnlyDataBase;
	private final Context myContext;
 
	
	/**
	 * Returns a shared instance, rebuilt whenever the default locale's language differs from the
	 * one it was built for, so a language switch picks up the matching database name.
	 */
	public static synchronized DataBaseHelper getInstance(Context context) {
	    //Get locale
		String lg = Locale.getDefault().getLanguage();
		//See if DBHelper exists and if lang hasn't changed
		if(!lg.equals(LANGUAGE)) {
			// Dropping the old instance does not close it; any database it had open stays open
			// until closed elsewhere.
			instance = null;
		} 
	    //Check if instance is null
	    if (null == instance) {
	    	instance = new DataBaseHelper(context);
	    	// LANGUAGE is recorded only after the new instance exists, so a failing constructor
	    	// leaves the next call to retry.
	    	LANGUAGE = lg;
	    }
	    //Return the DB object
	    return instance;
	}
	
	
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context parent
	 */
	private DataBaseHelper(Context context) {
		// Version 1 with onCreate and onUpgrade empty: the framework never builds or migrates the
		// schema, which comes wholly from the copied asset.
		super(context, DB_NAME, null, 1); 
		this.myContext = context;
		// The copy must land where getWritableDatabase opens it: the host's database directory.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}	
	
	
	/**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{
    	//Check database
    	boolean dbExist = checkDataBase();
 
    	// The copy happens only when the file cannot be opened; an existing file is never
    	// replaced, even if the asset changes.
    	if(!dbExist){
    		//By calling this method an empty database will be created into the default system path
    		//of your application so we are going to be able to overwrite that database with our database.
        	this.getReadableDatabase().close();
        	// getReadableDatabase above has just created an empty file at the target path, which
        	// copyDataBase overwrites.
        	Log.i("DataBaseHelper", "makeEmptyDB");
        	try {
    			copyDataBase();
    		} catch (IOException e) {
        		// An IOException is rethrown as an Error, which callers catching IOException or
        		// Exception will not catch.
        		throw new Error("Error copying database");
        	}
    	}
    }

	
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */	
	private boolean checkDataBase(){
		// DB_NAME must be set for the current language before the path is built, so this call
		// comes first.
		changeDB();
		SQLiteDatabase checkDB = null;
 
			try{
    			String myPath = DB_PATH + DB_NAME;
    			// Opening read-only without localized collators is enough to prove the file is a
    			// readable database without changing it.
    			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY); 
    		}catch(SQLiteException e){
    			Log.i("DataBaseHelper", "Exception: database does't exist yet");
    			// database doesn't exist yet.
    		}
 
    		if(checkDB != null){
    			checkDB.close();
    		}
 
    		// True only if the open succeeded; any SQLiteException, including a corrupt file,
    		// counts as missing and leads to a fresh copy.
    		return checkDB != null;
    	}


	/**
	 * Copies your database from your local assets-folder to the just created empty database in the system folder,
	 * from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 */	
	private void copyDataBase() throws IOException {
    //Path to the just created empty db
    File f1 = new File(DB_PATH);
    // mkdirs's result is not checked; if it fails, the FileOutputStream below throws.
    if(!f1.isDirectory())
            {
                    Log.i("DataBaseHelper", "Database directory not available");
                    f1.mkdirs();
            } else
            {
                    Log.i("DataBaseHelper", "Database directory is available at"+DB_PATH);
            }
    
    
    
    //---Input stream to the local db in the assets-folder---
    InputStream myInput = myContext.getAssets().open(DB_NAME);
 
    //---Path to the just created empty db---
    String outFileName = DB_PATH + DB_NAME;
    
    //---Open the empty db as the output stream---
    OutputStream myOutput = new FileOutputStream(outFileName);
 
    //---Transer bytes from the input to the output stream---
    byte[] buffer = new byte[1024];
    int length;
    // read returns -1 at end of stream; the loop also stops on 0, which a blocking asset stream
    // does not return before the end.
    while ((length = myInput.read(buffer)) > 0){
    	myOutput.write(buffer, 0, length);
    }
    
    
    //---Close the streams---
    myOutput.flush();
    // The streams are closed only on the normal path; an exception during the copy leaves both
    // open.
    myOutput.close();
    myInput.close();
    }
 

	/**
	 * Opens the database for accessing it
	 * Sets the variable myDatabase to the opened database
	 */	
	public void openDataBase() throws SQLException{
		String myPath = DB_PATH + DB_NAME;
		// Read-only open, yet the write methods below swap myDataBase for getWritableDatabase
		// before they write; myReadOnlyDataBase keeps this handle, which the next open or close()
		// releases.
		if (myReadOnlyDataBase != null && myReadOnlyDataBase.isOpen()) myReadOnlyDataBase.close();
		myDataBase = myReadOnlyDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY); 
	}
 
 
	@Override
	public synchronized void close() {
	    // Closes the directly opened handles as well as the one the base class manages.
	    if (myDataBase != null) myDataBase.close();
	    if (myReadOnlyDataBase != null && myReadOnlyDataBase.isOpen()) myReadOnlyDataBase.close();
	    super.close();
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		return;
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 
	}

        
    /**
     * Einkaufsliste
     * 
     * 
     */
    
    // ------------ Shoppinglist ----------------------------------------
    /**
     * showIngredientsFromShoppinglistAsHTMLString - show Ingredients from a shoppinglist as a formated HTML string
     * 
     */
    public String showIngredientsFromShoppinglistAsHTMLString() {
        String mainHeadline = "";
        String ihreEKListe = myContext.getResources().getString(R.string.ihre_einkaufsliste);
		String outStr = "<h1>"+ ihreEKListe +"</h1>";
		// Inner join on rezept: list rows whose recipe no longer exists are left out. Newest
		// shopping-list recipe first, then by ingredient position.
		Cursor c =  myDataBase.rawQuery("SELECT einkaufsliste.*,rezept.name " +
	   		 		"FROM einkaufsliste,rezept " +
	   		 		"WHERE einkaufsliste.rezeptid=rezept._id " +
	   		 		"ORDER BY einkaufsliste.einkaufenrezepteid DESC,einkaufsliste.pos",null);
	   		 	if (c != null ) {
	    		    // On an empty result moveToFirst fails and isAfterLast is already true, so
	    		    // only the header and footer are returned.
	    		    c.moveToFirst();
	    		    while (!c.isAfterLast()) {
	    		    	//Variablen
	    		    	String name= c.getString(c.getColumnIndex("name"));
	    		    	String menge= c.getString(c.getColumnIndex("menge"));
	    		    	String einheit= c.getString(c.getColumnIndex("einheit"));
	    		    	String zutat= c.getString(c.getColumnIndex("zutat"));
	    		    	String status= c.getString(c.getColumnIndex("status"));
	    		    	//Variablen
	                    if (mainHeadline.equals(name)==false) {
	                    	mainHeadline=name;
	                    	outStr+="<br /><b>" + name + "</b><br />";
	                    }
	                    if (einheit.equals("-1")) {
	                    }
	                    if (menge.equals("-1")) {
	                    }
	                    
	                    outStr += "<font color='#000000'>";
                    	// Newlines in the ingredient text become HTML line breaks; other
                    	// characters are inserted unescaped.
                    	outStr+= zutat.replaceAll("\n","<br/>");  
	                    if (status.equals("1")) {
	                    }
	                    outStr += "</font><br />";
	    		        c.moveToNext();
	    		    }
						outStr += "<br />";
						outStr += "--------------------------------<br />";
						outStr += myContext.getResources().getString(R.string.gutesgelingen);
						c.close();
	    		}
		return outStr;
	}			
    
    
    /**
     * Backbuch = Bakingbook
     * 
     * 
     * 
     */

    /**
     * deleteAllFromBakingbook - delete all data from bakingbook
     * 
     */
	public Boolean deleteAllFromBakingbook() {
		Boolean boo = false;
		// Writes go through the writable handle, which from here on replaces the read-only one for
		// every later query.
		myDataBase = this.getWritableDatabase();
		String sql = "DELETE FROM bookmarks;";
		myDataBase.execSQL(sql);
		boo = true;
		return boo;
	}
    
    
    
    /**
     * deleteShoppinglist - delete data from shoppinglist
     * 
     */
	public Boolean deleteShoppinglist() {
		Boolean boo = false;
		myDataBase = this.getWritableDatabase();
		// Both shopping-list tables are emptied so no einkaufenrezepte row is left without
		// entries, or the reverse.
		String sql = "DELETE FROM einkaufsliste;";
		myDataBase.execSQL(sql);
		String sql2 = "DELETE FROM einkaufenrezepte;";
		myDataBase.execSQL(sql2);
		boo = true;
		return boo;
	}
	
    
    /**
     * selectIngredientsFromShoppinglist - show shoppinglist
     * Shows the ingredients on the shopping list
     * 
     * returns Cursor
     */
	public Cursor selectIngredientsFromShoppinglist() {
		// The -1 placeholder is blanked in each part and leading spaces trimmed. Example: menge
		// "-1", einheit "-1", zutat "Salz" gives "Salz".
		String sqlStr =  "SELECT LTRIM(REPLACE (menge,\"-1\",\"\") || \"  \" || REPLACE (einheit,\"-1\",\"\")  ||  \"  \" || REPLACE (zutat,\"-1\",\"\"))  AS zutaten, _id,rezeptname " +
						 "FROM einkaufsliste " +
						 "ORDER BY einkaufsliste.einkaufenrezepteid DESC,einkaufsliste.pos";
		Cursor c = myDataBase.rawQuery(sqlStr,null);
    	int idxName = c.getColumnIndex("rezeptname");			
	    Log.i("DataBaseHelper", "Rezept "+idxName+" --");
	    if (c.moveToFirst()) {
	    	// Moves the cursor to the first row for logging; callers get it positioned there, not
	    	// before the first row.
	    	String value = c.getString(idxName);
	    	Log.i("DataBaseHelper", "Es gibt Daten: "+value);
	    } else {
	    	Log.i("DataBaseHelper", "Keine Daten :-(");
	    }
		return c;
	}
    
    
    /**
     * selectRezepteFromBackbuch - get all bookmarked recipes.
     * 
     * @return Cursor with the bookmarked recipes
     */
	public Cursor selectRezepteFromBackbuch() {
		// Newest bookmark first, since bookmarks._id grows with insertion.
		Cursor c = myDataBase.rawQuery("SELECT rezept._id,rezept.lang,rezept.name,rezept.teaser,rezept.emoteaser,rezept.schwergrad,rezept.zeit,bookmarks.rezeptid " +
									   "FROM rezept,bookmarks " +
									   "WHERE bookmarks.rezeptid=rezept._id " +
									   "ORDER BY bookmarks._id DESC",null);
		int idxName = c.getColumnIndex("name");			
	    Log.i("DataBaseHelper", "Rezept "+idxName+" --");
	    if (c.moveToFirst()) {
	    	String value = c.getString(idxName);
		    Log.i("DataBaseHelper", "Es gibt Daten: "+value);
	    } else {
	    	Log.i("DataBaseHelper", "Keine Daten :-(");
	    }
		return c;
	}
    
    
    // ---------- Rezepte ---------------------------------------------
    
   /**
    * productToOrFromList - always returns false
    * 
    */
   	public Boolean productToOrFromList(int listID) {
		Boolean onListGekauft = false;
 		return onListGekauft;
 	}
    
    
    /**
     * showRecipeAsHTMLString - get recipe information formatted as a HTML string
     * 
     * @param rezeptID new integer recipe ID.
     * @return new String outStr
     */    
    public String showRecipeAsHTMLString(int rezeptID) {
		HashMap<String, String> rezeptInfo;
		//Rezept
	    rezeptInfo = oneRecipe(rezeptID);
	    //Zutaten
		ArrayList<HashMap<String, String>> ingredients;
 		ingredients = ingredientsOfOneRecipe(rezeptID);
 		//Zubereitung
		ArrayList<HashMap<String, String>> steps;
 		steps = stepsOfOneRecipe(rezeptID);
 		//continue
		String ihrRezept = myContext.getResources().getString(R.string.ihr_rezept);
	    // An unknown id yields an empty map, and the title then reads "null".
	    String outStr = "<h1>"+ihrRezept+": "+rezeptInfo.get("name")+"</h1>";
	    int max = ingredients.size();
	    int maxStep = steps.size();
	    outStr += "<br />";
	    outStr += "<h2>"+myContext.getResources().getString(R.string.zutaten)+":</h2>";
	    for (int i=0; i<max; i++) {
	    	HashMap<String, String> zutatMap;
	    	zutatMap = ingredients.get(i);
	    		// Amount and unit are joined with no space, e.g. "200" + "g" gives "200g".
	    		outStr += 	zutatMap.get("menge") + zutatMap.get("einheit")+" "+zutatMap.get("zutat")+"<br/>";
	    }
	    outStr += "<br />";
	    for (int i=0; i<maxStep; i++) {
	    	HashMap<String, String> stepsMap;
	    	stepsMap = steps.get(i);
	    		outStr += "<h3>"+stepsMap.get("headline")+":</h3>";
	    		// Only info sections turn newlines into breaks; other steps keep raw newlines,
	    		// which HTML shows as spaces.
	    		if (stepsMap.get("headline").equals("Infos")
	    				|| stepsMap.get("headline").equals("Info")
	    				|| stepsMap.get("headline").equals("Info:")
	    				|| stepsMap.get("headline").equals("Infos:")) {
		    	    	String textStr = stepsMap.get("text").replaceAll("\n", "<br/>");
		    	    	outStr += textStr + "<br/>";
	    		} else {
		    		outStr += stepsMap.get("text") + "<br/>";
	    		}
	    }
		return outStr;
	}
    
    
    /**
     * selectRezepte - list of recipes; without premium or full version only the recipes with zeit='1'
     * 
     * @param artID
     * @param mIsPremium
     * @return Cursor with the recipes
     */
    public Cursor selectRezepte(int artID, boolean mIsPremium) {
    	String sqlStr = "SELECT _id,lang,name,teaser,emoteaser,schwergrad,zeit FROM rezept WHERE zeit='1' ORDER BY lang;";
    	// Either a premium purchase or the full-version flag unlocks every recipe; otherwise only
    	// rows with zeit='1' are listed.
    	if (mIsPremium || FullVersionAlert.IS_FULL_VERSION) {
    		sqlStr = "SELECT _id,lang,name,teaser,emoteaser,schwergrad,zeit FROM rezept ORDER BY lang;";
    	}
    	Cursor c = myDataBase.rawQuery(sqlStr,null);
    	int idxName = c.getColumnIndex("name");
    	if (c.moveToFirst()) {
    		// Reads and discards the value; the cursor is returned positioned on its first row.
    		c.getString(idxName);
    	}
    	return c;
    }
    
    
    /**
     * oneRecipe - get recipe information based on recipe ID.
     * 
     * @param rezeptID recipe ID
     * @return HashMap rezeptInfoMap
     */     
    public HashMap<String, String> oneRecipe(int rezeptID) {
	   	// The int id is quoted as text; SQLite's column affinity makes it match an integer _id.
	   	Cursor cRezept = myDataBase.rawQuery("SELECT * FROM rezept WHERE _id='" + rezeptID + "'",null);
	   	HashMap<String, String> rezeptInfoMap = new HashMap<String, String>();
	   	if (cRezept != null ) {
    		cRezept.moveToFirst();
    		// If several rows matched, later ones overwrite the map; no match gives an empty map.
    		while (cRezept.isAfterLast() == false) {
    	    	String lang= cRezept.getString(cRezept.getColumnIndex("lang"));
    	    	String name= cRezept.getString(cRezept.getColumnIndex("name"));
    	    	String emoteaser= cRezept.getString(cRezept.getColumnIndex("emoteaser"));
    	    	String zeit= cRezept.getString(cRezept.getColumnIndex("zeit"));
    	    	String id= cRezept.getString(cRezept.getColumnIndex("_id"));
    	     		rezeptInfoMap.put("lang", lang);
    	     		rezeptInfoMap.put("name", name);
    	     		rezeptInfoMap.put("emoteaser", emoteaser);
    	     		rezeptInfoMap.put("zeit", zeit);
    	     		rezeptInfoMap.put("_id", id);
    	    	cRezept.moveToNext();
    	    }
    		cRezept.close();
        }
	   	return rezeptInfoMap;
    }
    
    
    /**
     * ingredientsOfOneRecipe - get ingredients information based on recipe ID.
     * 
     * @param rezeptID recipe ID
     * @return ArrayList of ingredient maps
     */     
    public ArrayList<HashMap<String, String>> ingredientsOfOneRecipe(int rezeptID) {
    	Cursor cZutaten = myDataBase.rawQuery("SELECT * FROM zutaten WHERE rezeptid='" + rezeptID + "' ORDER BY pos",null);
    	ArrayList<HashMap<String, String>> arrayList = new  ArrayList<HashMap<String, String>>();
	   	if (cZutaten != null ) {
    		cZutaten.moveToFirst();
    		while (cZutaten.isAfterLast() == false) {
    			HashMap<String, String> zutatMap = new HashMap<String, String>();
    			//Variablen
    			String id= cZutaten.getString(cZutaten.getColumnIndex("_id"));
    	    	String pos= cZutaten.getString(cZutaten.getColumnIndex("pos"));
    	    	String menge= cZutaten.getString(cZutaten.getColumnIndex("menge"));
    	    	String einheit= cZutaten.getString(cZutaten.getColumnIndex("einheit"));
    	    	String zutat= cZutaten.getString(cZutaten.getColumnIndex("zutat"));
    	    	// -1 marks an empty field in the data and is shown as an empty string; menge,
    	    	// einheit or zutat stored as NULL would throw here.
    	    	String nix="-1";
    	     		if (menge.equals(nix)) zutatMap.put("menge", ""); else zutatMap.put("menge", menge);
    	     	    if (einheit.equals(nix)) zutatMap.put("einheit", ""); else zutatMap.put("einheit", einheit);
    	     	   	if (zutat.equals(nix)) zutatMap.put("zutat", ""); else zutatMap.put("zutat", zutat);
	     	   	zutatMap.put("id", id);
    	     		zutatMap.put("pos", pos);
    	     		arrayList.add(zutatMap);
    	     	cZutaten.moveToNext();
    		}
    		cZutaten.close();
	   	}
	   	return arrayList;
    }
    
    
 
    /**
     * stepsOfOneRecipe - get Steps information based on recipe ID.
     * 
     * @param rezeptID recipe ID
     * @return ArrayList of step maps
     */
    public ArrayList<HashMap<String, String>> stepsOfOneRecipe(int rezeptID) {
		Cursor cZubereitung = myDataBase.rawQuery("SELECT * FROM zubereitung WHERE rezeptid='" + rezeptID + "' ORDER BY pos",null);
		ArrayList<HashMap<String, String>> arrayList = new  ArrayList<HashMap<String, String>>();
	   	if (cZubereitung != null ) { 
	   		cZubereitung.moveToFirst();
	   		while (cZubereitung.isAfterLast() == false) {
	   			HashMap<String, String> stepsMap = new HashMap<String, String>();
	   			//Variablen
				String id= cZubereitung.getString(cZubereitung.getColumnIndex("_id"));
				String pos= cZubereitung.getString(cZubereitung.getColumnIndex("pos"));
				// Headline and text are trimmed, so headline comparisons in showRecipeAsHTMLString
				// ignore surrounding spaces; a NULL value throws.
				String headline= cZubereitung.getString(cZubereitung.getColumnIndex("headline")).trim();
				String text= cZubereitung.getString(cZubereitung.getColumnIndex("text")).trim();
				stepsMap.put("id", id);
				stepsMap.put("pos", pos);
				stepsMap.put("headline", headline);
				stepsMap.put("text", text);
				arrayList.add(stepsMap);
   	    		cZubereitung.moveToNext();
   	    	}
	   		cZubereitung.close();
	   	}
	   	return arrayList;
	}
   
   
	/**
	 * isInBackbuch - is recipe with id in in the bakingbook
	 * 
	 * @param rezeptID
	 * @return Boolean gibtsNoch
	 */
	public Boolean isInBackbuch(int rezeptID) {
		Boolean gibtsNoch = false;
		Cursor c =  myDataBase.rawQuery("SELECT rezeptid FROM bookmarks WHERE rezeptid='" + rezeptID + "';",null);
		if (c.moveToFirst()) {
			gibtsNoch = true;
			Log.i("DataBaseHelper", "[x] Bookmark");
		} else {
			Log.i("DataBaseHelper", "[ ] Bookmark");
		}
		c.close();
		return gibtsNoch;
	}
    
    
    /**
     * isOnShoppinglist - is recipe with id on the shoppinglist
     * @param rezeptID
     * @return Boolean gibtsNoch
     */
    public Boolean isOnShoppinglist(int rezeptID) {
		Boolean gibtsNoch = false;
		Cursor c =  myDataBase.rawQuery("SELECT rezeptid FROM einkaufenrezepte WHERE rezeptid='" + rezeptID + "';",null);
		if (c.moveToFirst()) {
			gibtsNoch = true;
			Log.i("DataBaseHelper", "[x] Liste");
		} else {
			Log.i("DataBaseHelper", "[ ] Liste");
		}
		c.close();
		return gibtsNoch;
	}
    
    
	/**
	 * putInOrRemoveFromBackbuch - put in or delete previously bookmarked recipe
	 * 
	 * @param rezeptID
	 * @return new Boolean gleichBleiben
	 */
	public Boolean putInOrRemoveFromBackbuch(int rezeptID) {
		Log.i("DataBaseHelper", "putInOrRemoveFromBackbuch");
		Cursor c =  myDataBase.rawQuery("SELECT rezeptid FROM bookmarks WHERE rezeptid='" + rezeptID + "';",null);
		Boolean gleichBleiben = true;
		String sql = ""; 
		// Toggle: an existing bookmark is removed (returns false), otherwise one is added with -1
		// placeholders for notice and date (returns true).
		if (c.moveToFirst()) {
			myDataBase = this.getWritableDatabase();
			sql = "DELETE FROM bookmarks WHERE rezeptid='"+rezeptID+ "'";
			myDataBase.execSQL(sql);
			Log.i("DataBaseHelper", "[ ] delete Bookmark");
			gleichBleiben = false;
		} else {
			sql = "INSERT INTO bookmarks (rezeptid,notice,date) VALUES ('"+rezeptID+ "','-1','-1')";
			myDataBase = this.getWritableDatabase();
			myDataBase.execSQL(sql);
			Log.i("DataBaseHelper", "[x] insert Bookmark "+sql+" ");
			gleichBleiben = true;
		}
		c.close();
		return gleichBleiben;
	}
 
  
	  /**
	   * putInOrRemoveFromShoppinglist - put in or remove from shopping recipe
	   * 
	   * @param rezeptID
	   * @return new Boolean gleichBleiben
	   */
	  public Boolean putInOrRemoveFromShoppinglist(int rezeptID) {
	  	Cursor c0 = myDataBase.rawQuery("SELECT name FROM rezept WHERE _id='" + rezeptID + "';",null);
	  	c0.moveToFirst();
	  	String rezeptname = "nix";
	  	if (c0.moveToFirst()) {
	  		rezeptname = c0.getString(c0.getColumnIndex("name"));
	  	}
	  	c0.close();
	  	// Single quotes are replaced with U+FFFD because the name is pasted into a quoted SQL
	  	// literal below.
	  	rezeptname = rezeptname.replace("'","\ufffd");
            	   Cursor c =  myDataBase.rawQuery("SELECT rezeptid FROM einkaufenrezepte WHERE rezeptid='" + rezeptID + "';",null);
  	   Boolean gleichBleiben = true;
  	   String sql = ""; 
  	   // Toggle: if the recipe is already listed, its einkaufenrezepte row and all its
  	   // einkaufsliste rows are removed and false is returned.
  	   if (c.moveToFirst()) {
  		   myDataBase = this.getWritableDatabase();
  		   sql = "DELETE FROM einkaufenrezepte WHERE rezeptid='"+rezeptID+ "'";
  		   myDataBase.execSQL(sql);
  		   sql = "DELETE FROM einkaufsliste WHERE rezeptid='"+rezeptID+ "'";
  		   myDataBase.execSQL(sql);
  		   
  		   Log.i("DataBaseHelper", "[ ] delete from einkaufsliste");
  		   gleichBleiben = false;
  	   } else {
  		   // Position 0 rows are left out of the shopping list.
  		   Cursor cZutaten = myDataBase.rawQuery("SELECT * FROM zutaten WHERE rezeptid='" + rezeptID + "' AND pos!='0' ORDER BY pos",null);
  		   if (cZutaten != null ) { 
  			   myDataBase = this.getWritableDatabase();
  			   ContentValues initialValues = new ContentValues();
  			   initialValues.put("rezeptid", rezeptID);
  			   // Every ingredient row is tagged with this new row id, which orders the list
  			   // newest-recipe-first; -1 means the insert failed and would be stored as is.
  			   long einkaufenrezepteID = myDataBase.insert("einkaufenrezepte", null, initialValues);
  			   cZutaten.moveToFirst();
  			   //Values
  			   String pos = "";
  			   String menge = "";
  			   String einheit = "";
  			   String zutat = "";
  			   int i = 0;
  			   while ( !cZutaten.isAfterLast()) {
  				   	zutat= cZutaten.getString(cZutaten.getColumnIndex("zutat"));
  				   	// Only zutat and the recipe name have quotes replaced; menge, einheit and pos
  				   	// are inserted as read.
  				   	zutat = zutat.replace("'","\ufffd");
  				   	menge= cZutaten.getString(cZutaten.getColumnIndex("menge"));
				   	einheit= cZutaten.getString(cZutaten.getColumnIndex("einheit"));
				   	pos= cZutaten.getString(cZutaten.getColumnIndex("pos"));
				   	// only the first entry of a recipe carries its name
				   	if (i>0) rezeptname = " ";
				   	// Status -1 means not yet bought, matching oneIngredientToOrFromList.
				   	sql = "INSERT INTO einkaufsliste (rezeptid,einkaufenrezepteid,pos,menge,einheit,zutat,status,rezeptname) VALUES ('"+rezeptID+"','"+einkaufenrezepteID+"','"+pos+"','"+menge+"','"+einheit+"','"+zutat+"','-1','"+rezeptname+"')"; 
  				   	myDataBase = this.getWritableDatabase();
  				   	myDataBase.execSQL(sql);
  				   	Log.i("DataBaseHelper", "[x]  insert to einkaufsliste "+sql);
  				   	cZutaten.moveToNext();
	    		i++;}
  			   cZutaten.close();
  		   	}
  		    gleichBleiben = true;
  	   	    }
  	   	c.close();
  	   		return gleichBleiben;
  	     }
		
		
	/**
	 * German locales select DB_NAME_DE, all others DB_NAME_ENG.
	 */
	private static void  changeDB( ) {
    	//Check language
    	if (Locale.getDefault().getLanguage().equals("de")) DB_NAME = DB_NAME_DE; else DB_NAME = DB_NAME_ENG;
    }  
	
	
	/**
	 * oneIngredientToOrFromList - read or toggle the bought status of one shoppinglist entry
	 * 
	 * @param listid id of the entry in einkaufsliste
	 * @param changeStatus true to toggle the status
	 * @return Boolean isGekauft
	 */
	public Boolean oneIngredientToOrFromList(String listid, Boolean changeStatus) {
		// An unknown id leaves status at -1, so a toggle reports bought and runs an UPDATE that
		// changes nothing.
		Cursor c =  myDataBase.rawQuery("SELECT * FROM einkaufsliste WHERE _id=?;", new String[] {String.valueOf(listid)});
		String status = "-1";
		if (c.moveToFirst()) {
			status = c.getString(c.getColumnIndex("status"));
		}
		Boolean isGekauft;
		if (changeStatus) {
			// Any status other than -1 counts as bought and toggles back to -1.
			if (status.equals("-1")) {
				status = "1";
				isGekauft = true;
			} else {
				status = "-1";
				isGekauft = false;
			}
			myDataBase = this.getWritableDatabase();
			String sql = "UPDATE einkaufsliste SET status=? WHERE _id=?";
			myDataBase.execSQL(sql, new Object[] {status, String.valueOf(listid)});
		} else if (status.equals("-1")) {
			isGekauft = false;
		} else {
			isGekauft = true;
		}
		c.close();
		return isGekauft;
	}
	
} // End for Class
