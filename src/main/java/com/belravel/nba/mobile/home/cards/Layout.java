/*
 * Reads a card's layout from an XML node: a Size with pixel height and width, a width allocation,
 * an equal-split flag and a proportion string. Values are fixed once the constructor runs, except
 * that Size's setters allow later changes.
 */
package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

public class Layout {
	
	private String proportion;
	private boolean splitEqually;
	private Size size;
	/**
	 * Defaults to 1, the full width, when no Allocation child exists.
	 */
	private float allocation = 1f;
	
	Layout(Node node){
		size = new Size(node.getChildWithName("Size"));
		
		if(node.hasChildWithName("Allocation")){
			Node allocationNode = node.getChildWithName("Allocation");
			// Uses 1 when the WidthDecimal attribute is missing.
			allocation = allocationNode.getFloatAttributeWithName("WidthDecimal", 1f);
		}
		
		splitEqually = node.getBooleanChildWithName("SplitEqually");
		proportion = node.getTextForChild("Proportion");
	}

	public float getAllocation() {
		return allocation;
	}

	public boolean isSplitEqually() {
		return splitEqually;
	}

	public Size getSize() {
		return size;
	}

	public String getProportion() {
		return proportion;
	}
	
	public static class Size{
		
		private int height;
		private int width;
		
		Size(Node node){
			// -1 marks a missing Height or Width, so callers must check it before using the value
			// as a size.
			height = node.getIntAttributeWithName("Height", -1);
			width = node.getIntAttributeWithName("Width", -1);
		}

		public int getHeight() {
			return height;
		}

		public int getWidth() {
			return width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setWidth(int width) {
			this.width = width;
		}
		
		
	}
}
