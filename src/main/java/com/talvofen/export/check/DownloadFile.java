/*
 * Writes a list of maps as a single sheet of text cells with jxl. A header row comes from one
 * comma list, and each map becomes a row whose cells are looked up by a parallel comma list of
 * keys. Failures are logged and rethrown as RuntimeException.
 */
package com.talvofen.export.check;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class DownloadFile {
	static Logger log = Logger.getLogger(DownloadFile.class);
	
	/**
	 * Returns one string per title in order, using "" for a missing or null value, so the list
	 * length always equals titles.length.
	 */
	public static List<String> getValues(String[] titles,Map<String,Object> map){
		List<String> values = new ArrayList<String>();
		for (String title : titles) {
			values.add(map.get(title)!=null?map.get(title).toString():"");
		}
		return values;
		
	}

	public static void toExcel(String headers,String keys,List<? extends Map<String,Object>> lm,File f){
		OutputStream os = null;
		try {
			os = new FileOutputStream(f.getPath());
			WritableWorkbook wwb = Workbook.createWorkbook(os);
			WritableSheet sheet = wwb.createSheet("结算报表", 0);
			String[] header = headers.split(",");
			
			for(int i = 0;i<header.length;i++){
				Label label = new Label(i,0,header[i]);
				sheet.addCell(label);
				int initWidth=label.getContents().length();
		        sheet.setColumnView(i,initWidth*4);
			}
			
			// Data row j reads map j-1 because row 0 holds the headers.
			for (int j = 1; j < lm.size()+1; j++) {
				List<String> ls = getValues(keys.split(","),lm.get(j-1));
				// Cells are read by header position, so keys must name at least as many entries as
				// headers; fewer keys raise an index error that surfaces as a RuntimeException.
				for(int i = 0;i<header.length;i++){
					String content=ls.get(i);
					// expand scientific notation to plain digits
					if(content.contains(".")&&content.contains("E")){
						try {
							// For example, "1.5E7" becomes "15000000"; a value without a dot, such
							// as "1E7", fails the check above and is written unchanged.
							BigDecimal bd = new BigDecimal(content);
							content = bd.toPlainString();
						} catch (NumberFormatException e) {
							// text such as "A.E. Co" is not a number and stays as it is
						}
					}
					Label label = new Label(i,j,content);
					sheet.addCell(label);
				}
			}
			wwb.write();
			wwb.close();
		} catch (Exception  e) {
			// Only the message is logged, at debug level, before the exception is rethrown
			// wrapped.
			log.debug(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			IOUtils.closeQuietly(os);
		}
		
	}

}
