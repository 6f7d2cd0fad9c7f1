/*
 * Carries a result code, an error text and a map from integer keys to names. setSnInfo adds one
 * pair at a time, with a repeated key replacing its name, and hasSnInfo tests whether a key was
 * ever added.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SocialBean implements Serializable {


	private static final long serialVersionUID = -2391469751523490671L;

	private int mCode;
	private String mError;
	Map<Integer, String> mSnInfo=new HashMap<Integer,String>();


	public SocialBean() {		
	}

	public void setCode(int code)
	{
		this.mCode = code;
	}

	public void setError(String error)
	{
		this.mError = error;		
	}	

	public void setSnInfo(int sn, String snName)
	{
		this.mSnInfo.put(sn, snName);
	}

	public int getCode() {
		return mCode;
	}	

	public String getError() {

		return mError;
	}	



	public Map<Integer, String> getSnInfo() {

		return mSnInfo;
	}	

	public boolean hasSnInfo(int sn)
	{
		return this.mSnInfo.containsKey(sn);
	}

}
