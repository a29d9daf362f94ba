/*
 * Plain holder for one book's title, thumbnail, link, price, author and file path.
 */
package com.fendavio.bodlebookmp3r1;

public class BookInfo {

	public static class Details {
		public String title;
		public String thumbnail;
		public String url;
		public float price;
		public String author;
		public String filePath;
	}

}
