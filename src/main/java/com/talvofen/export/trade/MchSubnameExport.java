/*
 * Writes a one-sheet .xls listing into the configured temp directory, under the caller's file
 * name, and returns the file. The header row comes first; then ExportContext's row and column
 * cursor places three text cells for each DealerSubname. getFileName builds timestamped names and
 * is also used by CheckTradeChandetlExport.
 */
package com.talvofen.export.trade;

import com.google.common.collect.Maps;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.dealer.DealerSubname;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class MchSubnameExport {

	public static File export(String template, Iterator<DealerSubname> bills, Object[] objs) {

		String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
		// template is used unchanged as the file name inside the temp directory.
		File excelFile = new File(dir + File.separator + template);
		OutputStream os = null;
		try {
			try {
				os = new FileOutputStream(excelFile);
				WritableWorkbook wwb = Workbook.createWorkbook(os);
				WritableSheet sheet = wwb.createSheet("孙商户报表", 0);

				// 构造表头
				String headers = "商户编号,商户名称,商户简称";

				String[] header = headers.split(",");
				// 标题
				int h = 0;
				for (h = 0; h < header.length; h++) {
					Label label = new Label(h, 0, header[h]);
					sheet.addCell(label);
					int initWidth = label.getContents().length();
					// Width here is the header length times 8, so the 4-character 商户编号 gets 32.
					sheet.setColumnView(h, initWidth * 8);
				}
				// h ends at 3, the column just after the last header.
				final ExportContext ctx = new ExportContext(sheet, h, 0, 0);
				while (bills.hasNext()) {
					DealerSubname mch = bills.next();
					// Calling addRow before the cells moves off header row 0, so the first record
					// lands on row 1.
					ctx.addRow();
					ctx.addCell(mch.getSubmchId());
					ctx.addCell(mch.getFullName());
					ctx.addCell(mch.getShortName());
				}

				wwb.write();
				wwb.close();
				return excelFile;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} finally {
			IOUtils.closeQuietly(os);
		}
	}
	
	public static String getFileName(String name) {
		// The current time is formatted, then every dash is removed, leaving a 14-digit stamp.
		// name is appended after that, so its own dashes remain: "-分润明细" yields the stamp followed
		// by "-分润明细".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HHmmss");// 设置日期格式
		String date = df.format(new Date());// new Date()为获取当前系统时间
		StringBuilder buf = new StringBuilder(date.replace("-", ""));
		buf.append(name);
		return buf.toString();
	}

	/**
	 * Same cursor as CheckTradeChandetlExport.ExportContext but without setCell, so positional
	 * cells can only fill a row left to right from column 0.
	 */
	public static class ExportContext {
		private WritableSheet sheet;

		private int h;

		private int row;

		private int cell;

		private Map<String, Integer> hs = Maps.newHashMap();

		public ExportContext(WritableSheet sheet, int h, int row, int cell) {
			this.sheet = sheet;
			this.h = h;
			this.row = row;
			this.cell = cell;
		}

		public void addRow() {
			row++;
			cell = 0;
		}

		public void addCell(String v) throws Exception {
			v = StringUtils.trim(v);
			// 单元格
			Label label = new Label(cell++, row, v);
			sheet.addCell(label);
		}

		public void addCell(String value, WritableCellFormat wcfN) throws Exception {
			jxl.write.Number num = new jxl.write.Number(cell++, row, NumberUtils.toDouble(value), wcfN);
			sheet.addCell(num);
		}

		/**
		 * Puts v under header h on the current row. An unseen header is first given column h and
		 * written to row 0, after which h moves on one column.
		 */
		public void addCell(String h, String v) throws Exception {
			h = StringUtils.trim(h);
			v = StringUtils.trim(v);
			if (!hs.containsKey(h)) {
				hs.put(h, this.h);
				Label label = new Label(this.h++, 0, h);
				sheet.addCell(label);
			}
			Label label = new Label(hs.get(h), row, v);
			sheet.addCell(label);
		}
	}
}
