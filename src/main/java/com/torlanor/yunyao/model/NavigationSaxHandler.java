/*
 * Builds a NavigationDataSet from a KML document through SAX callbacks. startElement opens a
 * Placemark or starts a text buffer, characters fills that buffer, and endElement stores
 * coordinates and files each finished placemark. Flags record which element is open. One
 * StringBuffer is shared by name, description and coordinates and is reset at each of their start
 * tags. A placemark titled exactly Route is kept apart as the route, and all others are added to
 * the set, so read the result with getParsedData once parsing has finished.
 */
package com.torlanor.yunyao.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析Kml文件的Handler
 *
 */
public class NavigationSaxHandler extends DefaultHandler {
    // ===========================================================
    // Fields
    // ===========================================================
    // 保存解析之后的数据
    private NavigationDataSet navigationDataSet = new NavigationDataSet();
    // 角色标签
    private boolean in_kmltag = false;
    private boolean in_placemarktag = false;
    private boolean in_nametag = false;
    private boolean in_descriptiontag = false;
    private boolean in_geometrycollectiontag = false;
    private boolean in_linestringtag = false;
    private boolean in_pointtag = false;
    private boolean in_coordinatestag = false;
    /**
     * Holds the text of whichever of name, description or coordinates opened last, because each of
     * their start tags replaces it.
     */
    private StringBuffer buffer;

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public NavigationDataSet getParsedData() {
        // Coordinates are set here only while a coordinates element is still open. Each placemark
        // got its coordinates at the end of its coordinates element.
        if (this.in_coordinatestag && buffer != null) {
            navigationDataSet.getCurrentPlacemark().setCoordinates(buffer.toString().trim());
        }
        return this.navigationDataSet;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    @Override
    public void startDocument() throws SAXException {
        // Each parse starts from a new data set, so an earlier parse's result is no longer
        // returned by getParsedData.
        this.navigationDataSet = new NavigationDataSet();
    }

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Names are matched on localName, which SAX fills in only when the parser reports
        // namespaces. The match is case-sensitive.
        if (localName.equals("kml")) {
            this.in_kmltag = true;
        } else if (localName.equals("Placemark")) {
            // 创建一个Placemark对象，用于储存放置在建筑物、路线、道路等信息模块
            this.in_placemarktag = true;
            // 保存当前模块对象
            this.navigationDataSet.setCurrentPlacemark(new Placemark());
        } else if (localName.equals("name")) {
            this.buffer = new StringBuffer();
            this.in_nametag = true;
        } else if (localName.equals("description")) {
            this.buffer = new StringBuffer();
            this.in_descriptiontag = true;
        } else if (localName.equals("GeometryCollection")) {
            this.in_geometrycollectiontag = true;
        } else if (localName.equals("LineString")) {
            this.in_linestringtag = true;
        } else if (localName.equals("point")) {
            this.in_pointtag = true;
        } else if (localName.equals("coordinates")) {
            this.buffer = new StringBuffer();
            this.in_coordinatestag = true;
        }
    }

    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if (localName.equals("kml")) {
            this.in_kmltag = false;
        } else if (localName.equals("Placemark")) {
            // 这个Placemark是不是放置位置，而是路线栏，可以作为导航，存放该路线的导航坐标
            this.in_placemarktag = false;
            // The comparison is exact and case-sensitive. A placemark with no name keeps a null
            // title and is therefore added to the list.
            if ("Route".equals(this.navigationDataSet.getCurrentPlacemark().getTitle())) {
                this.navigationDataSet.setRoutePlacemark(this.navigationDataSet.getCurrentPlacemark());
            } else {
                this.navigationDataSet.addCurrentPlacemark();
            }
            // Clearing the current placemark lets a later name, description or coordinates outside
            // a Placemark get a fresh placeholder in characters.
            this.navigationDataSet.setCurrentPlacemark(null);
        } else if (localName.equals("name")) {
            this.in_nametag = false;
        } else if (localName.equals("description")) {
            this.in_descriptiontag = false;
        } else if (localName.equals("GeometryCollection")) {
            this.in_geometrycollectiontag = false;
        } else if (localName.equals("LineString")) {
            this.in_linestringtag = false;
        } else if (localName.equals("point")) {
            this.in_pointtag = false;
        } else if (localName.equals("coordinates")) {
            this.in_coordinatestag = false;
            // Trimming drops the whitespace and line breaks that KML often puts around coordinate
            // text.
            this.navigationDataSet.getCurrentPlacemark().setCoordinates(buffer.toString().trim());
        }
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) {
        // SAX may deliver one element's text over several calls, so each call appends to the
        // buffer and then sets the whole buffer as the title. For name text split as Ro and ute,
        // the title goes from Ro to Route.
        if(this.in_nametag){
            // Text found before any Placemark start, such as a name at document level, gets a
            // placeholder placemark. The next Placemark start replaces it.
            if (this.navigationDataSet.getCurrentPlacemark() == null) {
                this.navigationDataSet.setCurrentPlacemark(new Placemark());
            }
            this.buffer.append(ch, start, length);
            this.navigationDataSet.getCurrentPlacemark().setTitle(this.buffer.toString());
        } else if(this.in_descriptiontag){
            if (this.navigationDataSet.getCurrentPlacemark() == null) {
                this.navigationDataSet.setCurrentPlacemark(new Placemark());
            }
            this.buffer.append(ch, start, length);
            this.navigationDataSet.getCurrentPlacemark().setDescription(this.buffer.toString());
        } else if(this.in_coordinatestag){
            if (this.navigationDataSet.getCurrentPlacemark() == null) {
                this.navigationDataSet.setCurrentPlacemark(new Placemark());
            }
            // Coordinates are only buffered here. They are copied to the placemark at the closing
            // tag, or by getParsedData if the tag is still open.
            this.buffer.append(ch, start, length);
        }
    }
}
