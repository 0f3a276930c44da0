/*
 * Plain mutable holder of five strings and a long; the string fields start as empty strings rather
 * than null, and the constructor copies all six arguments, storing linkData in dataLink and lengh
 * in dataLengh.
 */
package lorrolin.migo.en.db.entity;

public class DataInfo {
	public String dataName = "";
	public String dataInfo = "";
	public String dataLink = "";
	public String dataFolder = "";
	public long dataLengh;
	public String valueSharePre = "";
	
	public DataInfo(String dataName,String dataInfo, String linkData, String dataFolder, long lengh, String valueSharePre) {
		super();
		this.dataName = dataName;
		this.dataInfo = dataInfo;
		this.dataLink = linkData;
		this.dataFolder = dataFolder;
		this.dataLengh = lengh;
		this.valueSharePre = valueSharePre;
	}
}
