/*
 * Plain holder for a card package's id, style and name; the boxed Integer fields may be null.
 */
package com.my.app.bean;

public class CardPackageInfo {

	public Integer id;
	public Integer style;
	public String cardPackageName;
}
