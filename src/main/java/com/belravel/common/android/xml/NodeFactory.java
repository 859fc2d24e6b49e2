/*
 * Builds a Node tree from XML given as bytes, a string, a raw resource or a stream, all through
 * one pull-parser loop. Null bytes or string, and parse failures caught in the entry points, are
 * logged where caught and give an empty Node instead of an exception.
 */
package com.belravel.common.android.xml;

import android.content.Context;
import android.util.Xml;

import com.belravel.common.android.util.DLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Parses XML into a tree of Nodes: elements become nodes named by their tag, with their
 * attributes and their text. Input that cannot be parsed gives an empty Node.
 */
public class NodeFactory {
    private static final String TAG = "NodeFactory";

    public static Node nodeFromBytes(byte[] data) {
        if (data == null) return new Node();
        return nodeFromStream(new ByteArrayInputStream(data));
    }

    public static Node nodeFromString(String xml) {
        if (xml == null) return new Node();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            return parse(parser);
        } catch (Exception e) {
            DLog.e(TAG, "Error parsing xml string", e);
            return new Node();
        }
    }

    public static Node nodeFromRawXmlResource(Context context, int resId) {
        // try-with-resources closes the resource stream once parsing ends; nodeFromStream does not
        // close a stream it is given.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return nodeFromStream(in);
        } catch (Exception e) {
            DLog.e(TAG, "Error reading raw xml resource", e);
            return new Node();
        }
    }

    public static Node nodeFromStream(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the XML declaration or byte order
            // mark.
            parser.setInput(in, null);
            return parse(parser);
        } catch (Exception e) {
            DLog.e(TAG, "Error parsing xml", e);
            return new Node();
        }
    }

    /**
     * Walks the pull events with two parallel stacks, one of open nodes and one of their text.
     * Both are pushed at each start tag and popped at its end tag, so they stay the same depth.
     * The first element becomes the root, and each later one is added to the node open above it.
     */
    private static Node parse(XmlPullParser parser) throws Exception {
        Deque<Node> stack = new ArrayDeque<>();
        Deque<StringBuilder> texts = new ArrayDeque<>();
        Node root = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG: {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (!stack.isEmpty()) stack.peek().addChild(node);
                    else root = node;
                    stack.push(node);
                    texts.push(new StringBuilder());
                    break;
                }
                case XmlPullParser.TEXT:
                    if (!texts.isEmpty()) texts.peek().append(parser.getText());
                    break;
                case XmlPullParser.END_TAG: {
                    Node node = stack.pop();
                    // A node's text is only its own text pieces joined and trimmed: for
                    // <a>x<b>y</b>z</a>, a gets "xz" and b gets "y".
                    node.text = texts.pop().toString().trim();
                    break;
                }
                default:
                    break;
            }
            event = parser.next();
        }
        // Input with no element gives an empty Node rather than null.
        return root == null ? new Node() : root;
    }
}
