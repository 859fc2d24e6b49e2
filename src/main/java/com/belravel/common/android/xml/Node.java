/*
 * In-memory XML element tree: each Node has a name, text, attributes and children grouped by
 * element name. Lookups of missing data degrade instead of failing: an absent child gives an empty
 * Node, an absent attribute gives an empty string, and the typed getters return the caller's
 * default when parsing fails. toNetworkString writes the tree back out as XML, escaping text and
 * attribute values.
 */
package com.belravel.common.android.xml;

import com.belravel.common.android.util.DLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class Node implements Serializable{

	public String name, text;
	/**
	 * Each list keeps the order in which addChild received its children; the order across names
	 * and of attributes follows the HashMap, not the source document.
	 */
	private Map<String,ArrayList<Node>> children;
	
	private Map<String, String> attributes;
	
	public Node(){
		this("");
	}
	
	public Node(String name){
		this(name, "");
	}
	
	public Node(String name, String text){
		this.name = name;
		this.text = text;
		this.children = new HashMap<String,ArrayList<Node>>();
		this.attributes = new HashMap<String, String>();
	}
	
	public Node getChildWithName(String name){
		ArrayList<Node> list = children.get(name);
		if (list == null || list.size() == 0){
			// A fresh unnamed Node with empty text that is not attached here, so lookups such as
			// getTextForChild can chain without null checks.
			return new Node();
		}
		return list.get(0);
	}
	
	public ArrayList<Node> getChildrenWithName(String name){
		if (children.containsKey(name)){
			// Returns the stored list itself, so changes to it change this node; the empty list
			// for a missing name is not stored.
			return children.get(name);
		}
		return new ArrayList<Node>();
	}
	
	public int countChildrenWithName(String name){
		return getChildrenWithName(name).size();
	}
	
	public boolean hasChildWithName(String name){
		return countChildrenWithName(name)>0;
	}
	
	public String getTextForChild(String name){
		return getChildWithName(name).text;
	}
	
	public String getAttributeWithName(String name){
		if(attributes.containsKey(name))
			return attributes.get(name);
		else
			return "";
	}
	
	public boolean hasAttributeWithName(String name){
		return attributes.containsKey(name);
	}
	
	public void addChild(Node n){
		if(!children.containsKey(n.name)){
			children.put(n.name, new ArrayList<Node>());
		}
		// Relies on getChildrenWithName returning the live list put into the map just above.
		ArrayList<Node> list = getChildrenWithName(n.name);
		list.add(n);
	}
	
	public void setAttribute(String name, String value){
		attributes.put(name, value);
	}
	
	public int getIntChildWithName(String name, int defaultVal){
		int val;
		try {
			// A missing child gives empty text, which fails to parse and yields the default;
			// Integer.valueOf does not trim, so " 5" also yields the default.
			val = Integer.valueOf(getTextForChild(name));
		}
		catch (NumberFormatException e){
			DLog.v("Unable to parse ("+getTextForChild(name)+") as integer");
			val = defaultVal;
		}
		return val;
	}
	
	public int getIntAttributeWithName(String name, int defaultVal){
		int val;
		try {
			val = Integer.valueOf(getAttributeWithName(name));
		}
		catch (NumberFormatException e){
			DLog.v("Unable to parse ("+getAttributeWithName(name)+") as integer");
			val = defaultVal;
		}
		return val;
	}
	
	public long getLongChildWithName(String name, long defaultVal)
	{
		long val;
		String textVal = getTextForChild(name);
		try {
			val = Long.valueOf(textVal);
		}
		catch (NumberFormatException e){
			DLog.e("Unable to parse ("+textVal+") as long", e);
			val = defaultVal;
		}
		return val;
	}
	
	public float getFloatChildWithName(String name, float defaultVal)
	{
		float val;
		try {
			// Float.valueOf trims surrounding whitespace, so " 2.5" parses to 2.5 while empty text
			// gives the default.
			val = Float.valueOf(getTextForChild(name));
		}
		catch (NumberFormatException e){
			DLog.v("Unable to parse ("+getTextForChild(name)+") as float");
			val = defaultVal;
		}
		return val;
	}
	
	public boolean getBooleanChildWithName(String name){
		// Only true in any case counts; a missing child has empty text and so reads as false.
		return getTextForChild(name).toLowerCase().equals("true");
	}
	
	public boolean getBooleanAttributeWithName(String name){
		return getAttributeWithName(name).toLowerCase().equals("true");
	}
	
	public final Boolean getNullableBooleanChildWithName(String name){
		return getNullableBoolean(getTextForChild(name));
	}
	
	public final Boolean getNullableBooleanAttributeWithName(String name){
		return getNullableBoolean(getAttributeWithName(name));
	}
	
	/**
	 * Three-way result: TRUE in any case gives true, null or empty gives null, and anything else
	 * such as yes or 1 gives false, so a missing child or attribute reads as null.
	 */
	private Boolean getNullableBoolean(String value){
		Boolean val = null;
		if(value.equalsIgnoreCase("true")){
			val = true;
		}
		else if(value.equalsIgnoreCase("null") || value.isEmpty()){
			//okay to return null
		}else{
			//default to false if the boolean can't be determined
			val = false;
		}
		return val;
	}
	
	public float getFloatAttributeWithName(String name, float defaultVal)
	{
		float val;
		try {
			val = Float.valueOf(getAttributeWithName(name));
		}
		catch (NumberFormatException e){
			DLog.e("Unable to parse attribute (" + name + ") of node (" + this.name + ") as float", e);
			val = defaultVal;
		}
		return val;
	}
	
	public float getFloatAttributeWithName(String name)
	{
		return getFloatAttributeWithName(name, 0);
	}
	
	public ArrayList<String> getCSVText()
	{
		// StringTokenizer drops empty fields and does not trim, so a,,b gives [a, b] and a, b
		// gives [a,  b] with the leading space kept.
		StringTokenizer tokenizer = new StringTokenizer(text, ",");
		ArrayList<String> strings = new ArrayList<String>();
		while(tokenizer.hasMoreTokens())
		{
			strings.add(tokenizer.nextToken());
		}
		return strings;
	}
	
	public ArrayList<String> getCSVTextForChild(String name)
	{
		return getChildWithName(name).getCSVText();
	}

	/**
	 * A name can map to an empty list if a caller clears a list from getChildrenWithName, so list
	 * sizes are checked rather than the key set.
	 */
	public boolean hasChildren(){
		Set<String> keys = children.keySet();
		for(String key : keys){
			ArrayList<Node> list = children.get(key);
			if(list != null && list.size() > 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Children come out grouped by name in map order, so siblings of different names lose their
	 * original interleaving.
	 */
	public ArrayList<Node> getAllChildren() {
		ArrayList<Node> all = new ArrayList<Node>();
		Set<String> keys = children.keySet();
		for (String key : keys) {
			ArrayList<Node> list = children.get(key);
			if (list != null && list.size() > 0) {
				all.addAll(list);
			}
		}
		return all;
	}
	
	public boolean hasAttributes(){
		return !attributes.isEmpty();
	}
	
	public boolean hasText(){
		return this.text!=null && this.text.length()>0;
	}
	
	public String toNetworkString(){
		StringBuffer buffer = new StringBuffer();
		printNetworkString(this,buffer);
		return buffer.toString();
	}
	
	private static void printNetworkString(Node node, StringBuffer buffer) {
		
		// Writes the name unescaped and escapes attribute values and text, putting text before the
		// children; Node("a","x&y") with attribute k=1 prints <a k="1">x&amp;y</a>, and a node
		// with no text or children prints <a/>.
		buffer.append('<');
		buffer.append(node.name);
		
		if (node.hasAttributes()){
			Set<String> keys = node.attributes.keySet();
			for (String key : keys){
				buffer.append(' ');
				buffer.append(key);
				buffer.append("=\"");
				buffer.append(escapeXml(node.attributes.get(key)));
				buffer.append('\"');
			}
		}

		if (node.hasChildren() || node.hasText()){
			buffer.append('>');
			if(node.hasText())
				buffer.append(escapeXml(node.text));

			for (Node child: node.getAllChildren())
				printNetworkString(child, buffer);

			buffer.append("</");
			buffer.append(node.name);
			buffer.append('>');
		}
		else
			buffer.append("/>");
	}
	
	/**
	 * Replaces the five XML special characters with entities, so a"b becomes a&quot;b; null is
	 * passed through unchanged.
	 */
	private static String escapeXml(String s) {
		if (s == null)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
