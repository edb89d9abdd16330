/*
 * Holds one ad network's settings. The banner, wall and push values are stored as ints and exposed
 * as booleans. The class also holds a link, two image strings and a custom banner number. toString
 * builds a multi-line text of most fields.
 */
package com.us.only.genius.can.solve.network;

public class AdNetwork {

	private String name;
	private int banner;
	private int wall;
	private int pushNotification;
	private String link;
	private String img;
	private String img2;
	private int customBanner;
	
	/**
	 * customBanner comes before img2 in the parameters, although the fields are declared in the
	 * other order.
	 */
	public AdNetwork(String name, int banner, int wall, int pushNotification, String link, String img, int customBanner, String img2){
		this.name = name;
		this.banner = banner;
		this.wall = wall;
		this.pushNotification = pushNotification;
		this.link = link;
		this.img = img;
		this.customBanner = customBanner;
		this.img2 = img2;
	}
	
	public String getName(){
		return name;
	}
	/**
	 * Only the value 1 reads as true, so 0, 2 or -1 all give false. The same rule holds for
	 * getWall and getPush.
	 */
	public boolean getBanner(){
		return banner==1;
	}
	public boolean getWall(){
		return wall==1;
	}
	public boolean getPush(){
		return pushNotification==1;
	}
	public String getLink(){
		return link;
	}
	public String getImg(){
		return img;
	}
	public String getImg2(){
		return img2;
	}
	public int getCustomBanner(){
		return customBanner;
	}
	
	  /**
	   * Each toString line ends with the platform's line separator.
	   */
	  private static final String NL = System.getProperty("line.separator");

	  /**
	   * customBanner and img2 are left out of this text.
	   */
	  @Override public String toString(){
	    StringBuffer result = new StringBuffer();
	    result.append("AdNetwork name = " + this.name + NL);
	    result.append("banner = " + this.banner + NL);
	    result.append("wall = " + this.wall + NL);
	    result.append("pushNotification = " + this.pushNotification + NL);
	    result.append("link = " + this.link + NL);
	    result.append("img = " + this.img + NL);
	    return result.toString();
	  }
	
	
	
}
