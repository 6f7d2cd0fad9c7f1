/*
 * Holds raw body text and its content type. AbstractUOLRequest sends the text as the POST body
 * when it is non-blank.
 */
package br.com.obnelia.tools.communication.request;

public class UOLBodyRequest {

    private String contentType;

    private String value;

    public void setValue(String value){
    	this.value = value;
    }

    public void setContentTypeBody(String contentType){
    	this.contentType = contentType;
    }

    public String getValue(){
    	return value;
    }

    public String getContentType(){
    	return contentType;
    }
}
