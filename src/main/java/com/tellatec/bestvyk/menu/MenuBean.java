/*
 * Pairs a title, taken from the constructor's labelName, with a value.
 */
package com.tellatec.bestvyk.menu;

public class MenuBean {
	public String title;
	public String value;
	
	public MenuBean(String labelName, String value){
		this.title = labelName;
		this.value = value;
	}
}
