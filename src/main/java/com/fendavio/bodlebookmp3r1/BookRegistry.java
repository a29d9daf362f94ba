/*
 * Keeps the ordered list of book entries behind a lazily created singleton; each entry holds a
 * cover image file, package, class, store URL and a flag. The list is static, so every instance
 * shares it, and only the constructor that runs first creates it. initWithActivity also stores the
 * activity and its base context, which getInstance does not do. CoverAdapter reads the entries in
 * pairs by position, so the order of addBook calls decides which covers appear.
 */
package com.fendavio.bodlebookmp3r1;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class BookRegistry {

    private static BookRegistry instance;

    private static Activity activity;

    private static Context context;

    private static ArrayList<BookItem> books;

    public BookRegistry() {

        if (books == null) {
            books = new ArrayList<BookRegistry.BookItem>();
        }
    }

    public BookRegistry(Activity a) {

        activity = a;
        context = activity.getBaseContext();
        
        if (books == null) {
            books = new ArrayList<BookRegistry.BookItem>();
        }
    }
    
    public static BookRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new BookRegistry();
		}
		return instance;
	}
    
    public static BookRegistry initWithActivity(Activity act) {
        activity = act;
        context = activity.getBaseContext();
        
        if (instance == null) {
            instance = new BookRegistry();
        }
        
        return instance;
    }

    class BookItem {

        public BookItem() {

        }

        public BookItem(String fileName, String packageName, String className, String storeUrl,
                boolean existed) {
            this.fileName = fileName;
            this.packageName = packageName;
            this.className = className;
            this.storeUrl = storeUrl;
            // The constructor's existed argument is stored in selected.
            this.selected = existed;
        }

        String fileName;
        String packageName;
        String className;
        String storeUrl;
        boolean selected;
    }
    
    public void addBook(String imageFile, String pkgName, String className, String storeUrl, boolean existed) {
        books.add( new BookItem(imageFile, pkgName, className, storeUrl, existed) );
    }
    
    public int getBookCount() {
        return books.size();
    }
    
    /**
     * Returns the live list, so changes made by callers show up in the registry.
     */
    public ArrayList<BookItem> getBooks() {
        return books;
    }
}
