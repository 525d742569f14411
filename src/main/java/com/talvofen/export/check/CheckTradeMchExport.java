/*
 * Writes store settlement workbooks with jxl, one method for TradeSettleMch records and one for
 * PaymentCheckTradeMchCount records. Each method writes a header row, sizes each column from its
 * header text, and walks the iterator once. Each cell goes through an ExportContext, which tracks
 * the current row and column, so callers call addRow and then addCell in column order. An optional
 * summary object adds a total row, after which the workbook is written. Any failure becomes a
 * RuntimeException.
 */
package com.talvofen.export.check;

import com.google.common.collect.Maps;
import com.talvofen.commons.Libs;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.query.PaymentCheckTradeMchCount;
import com.talvofen.domain.recon.TradeSettleMch;
import com.talvofen.export.trade.MchSubnameExport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * @functon 门店账单
 */
public class CheckTradeMchExport {

	public static  File export(Iterator<TradeSettleMch> payCheck, PaymentCheckTradeMchCount sum, String mchName) {
		String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
		// The merchant name becomes part of the file name; the directory comes from configuration
		// and defaults to "temp".
		File excelFile = new File(dir + File.separator + MchSubnameExport.getFileName("-"+mchName+"-门店结算明细") + ".xls");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		OutputStream os = null;
		try {
			os = new FileOutputStream(excelFile);
			WritableWorkbook wwb = Workbook.createWorkbook(os);
			NumberFormat nf = new NumberFormat("0.00");
			NumberFormat snf = new NumberFormat("0");
			WritableCellFormat wcf = new WritableCellFormat(nf);
			WritableCellFormat swcf = new WritableCellFormat(snf);
			WritableSheet sheet = wwb.createSheet("门店结算明细", 0);
			String headers = "结算日期,商户名称,支付类型,交易笔数,交易金额,退款笔数,退款金额,手续费,净收入";
			String[] header = headers.split(",");
			int h = 0;
			for (h = 0; h < header.length; h++) {
				Label label = new Label(h, 0, header[h]);
				sheet.addCell(label);
				// The width is four units per header character; for example, a four-character
				// header gives a column width of 16.
				int initWidth = label.getContents().length();
				sheet.setColumnView(h, initWidth * 4);
			}
			// The row starts at 0, the header row, because addRow increments before the first data
			// cell is written.
			ExportContext ctx = new ExportContext(sheet,h,0,0);
			while (payCheck.hasNext()) {
				TradeSettleMch storeBill = payCheck.next();

				ctx.addRow();
				ctx.addCell(format.format(storeBill.getReconDay()));
				ctx.addCell(storeBill.getMerchantName());
				ctx.addCell(storeBill.getTransName());
				ctx.addCell(Libs.toInt(storeBill.getEqTotalQua(), 0) + "", swcf);
				ctx.addCell(Libs.toDouble(storeBill.getEqTotalFee(), 0d) + "", wcf);
				ctx.addCell(Libs.toInt(storeBill.getEqRefundQua(), 0) + "", swcf);
				ctx.addCell(Libs.toDouble(storeBill.getEqRefundFee(), 0d) + "", wcf);
				ctx.addCell(Libs.toDouble(storeBill.getPoundage2(), 0d) + "", wcf);
				ctx.addCell(Libs.toDouble(storeBill.getCashTotalFee(), 0d) + "", wcf);
			}

			// This total row puts its label in the third column and leaves the first two blank.
			if (null != sum) {
				ctx.addRow();
				ctx.addCell("");
				ctx.addCell("");
				ctx.addCell("合计：");
				ctx.addCell(Libs.toInt(sum.getTotalQua(), 0) + "", swcf);
				ctx.addCell(Libs.toDouble(sum.getTotalFee(), 0d) + "", wcf);
				ctx.addCell(Libs.toInt(sum.getRefundQua(), 0) + "", swcf);
				ctx.addCell(Libs.toDouble(sum.getRefundFee(), 0d) + "", wcf);
				ctx.addCell(Libs.toDouble(sum.getProcsFeeSum(), 0d) + "", wcf);
				ctx.addCell(Libs.toDouble(sum.getCashTotalFee(), 0d) + "", wcf); 
			}
			// Nothing reaches the file until write is called, and close comes after it.
			wwb.write();
			wwb.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// This runs on success and on failure, so the file stream is released even when the
			// workbook was never written.
			IOUtils.closeQuietly(os);
		}

		return excelFile;
	}
	
	 /**
	  * Holds the write position for one sheet: row is the last row started and cell is the next
	  * column in it. Each addCell writes at that position and advances cell by one, so cells must
	  * be added left to right.
	  */
	 public static class ExportContext{
		private WritableSheet sheet;
		private int h;
		private int row;
		private int cell;
		private Map<String,Integer> hs = Maps.newHashMap();
		
		public ExportContext(WritableSheet sheet,int h, int row, int cell) {
			super();
			this.sheet = sheet;
			this.h = h;
			this.row = row;
			this.cell = cell;
		}

		/**
		 * Moves to a new row and resets the column to 0; call it before the first cell of each
		 * row, including the total row.
		 */
		public void addRow(){
			row++;
			cell = 0;
		}
		
		/**
		 * Writes the trimmed text as a label cell; a null value stays null after StringUtils.trim.
		 */
		public void addCell(String v) throws Exception{
			v = StringUtils.trim(v);
			Label label = new Label(cell++, row, v);
			sheet.addCell(label);
		}
		
		/**
		 * Writes a numeric cell with the given format; for example, "12.5" with the 0.00 format
		 * shows 12.50. A null or unparseable string becomes 0.
		 */
		public void addCell(String str,WritableCellFormat v) throws Exception{
			jxl.write.Number num = new jxl.write.Number(cell++, row, NumberUtils.toDouble(str), v);
			sheet.addCell(num);
		}
		
	}
	 
	public static  File exportBigMch(Iterator<PaymentCheckTradeMchCount> payCheck, PaymentCheckTradeMchCount sum, String mchName) {
		String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
		File excelFile = null;
		// A blank merchant name drops the name segment from the file name.
		if(StringUtils.isBlank(mchName)){
			excelFile = new File(dir + File.separator + MchSubnameExport.getFileName("-结算明细") + ".xls");
		}else{
			excelFile = new File(dir + File.separator + MchSubnameExport.getFileName("-"+mchName+"-结算明细") + ".xls");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		OutputStream os = null;
		try {
			os = new FileOutputStream(excelFile);
			WritableWorkbook wwb = Workbook.createWorkbook(os);
			NumberFormat nf = new NumberFormat("0.00");
			NumberFormat snf = new NumberFormat("0");
			WritableCellFormat wcf = new WritableCellFormat(nf);
			WritableCellFormat swcf = new WritableCellFormat(snf);
			WritableSheet sheet = wwb.createSheet("结算明细", 0);
			// There are ten columns here; the tenth shows the payment state.
			String headers = "结算日期,商户名称,支付类型,交易笔数,交易金额,退款笔数,退款金额,手续费,净收入,是否打款";
			String[] header = headers.split(",");
			int h = 0;
			for (h = 0; h < header.length; h++) {
				Label label = new Label(h, 0, header[h]);
				sheet.addCell(label);
				int initWidth = label.getContents().length();
				sheet.setColumnView(h, initWidth * 4);
			}
			ExportContext ctx = new ExportContext(sheet,h,0,0);
			while (payCheck.hasNext()) {
				PaymentCheckTradeMchCount bill = payCheck.next();

				ctx.addRow();
				ctx.addCell(format.format(bill.getCheckTime()));
				ctx.addCell(bill.getMerchantName());
				ctx.addCell(bill.getTransName());
				ctx.addCell(Libs.toInt(bill.getTotalQua(), 0) + "", swcf);
				ctx.addCell(Libs.toDouble(bill.getTotalFee(), 0d) + "", wcf);
				ctx.addCell(Libs.toInt(bill.getRefundQua(), 0) + "", swcf);
				ctx.addCell(Libs.toDouble(bill.getRefundFee(), 0d) + "", wcf);
				ctx.addCell(Libs.toDouble(bill.getPoundage2(), 0d) + "", wcf);
				ctx.addCell(Libs.toDouble(bill.getCashTotalFee(), 0d) + "", wcf);
				// The int payment state is turned into text by getMapValue.
				ctx.addCell(getMapValue(bill.getCashState()));
			}

			if (null != sum) {
				ctx.addRow();
				// Unlike export, this puts the total label in the first column and writes only
				// nine cells, so the payment-state column stays empty in this row.
				ctx.addCell("合计：");
				ctx.addCell("");
				ctx.addCell("");
				ctx.addCell(Libs.toInt(sum.getTotalQua(), 0) + "", swcf);
				ctx.addCell(Libs.toDouble(sum.getTotalFee(), 0d) + "", wcf);
				ctx.addCell(Libs.toInt(sum.getRefundQua(), 0) + "", swcf);
				ctx.addCell(Libs.toDouble(sum.getRefundFee(), 0d) + "", wcf);
				ctx.addCell(Libs.toDouble(sum.getProcsFeeSum(), 0d) + "", wcf);
				ctx.addCell(Libs.toDouble(sum.getNtTotalFeeSum(), 0d) + "", wcf);
			}
			wwb.write();
			wwb.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			IOUtils.closeQuietly(os);
		}

		return excelFile;
	}
	
	
	/**
	 * Maps 0 and 1 to their own labels; any other value, for example 2 or -1, falls through to the
	 * third label.
	 */
	private static String getMapValue(int key) {
		 if(0==key) return "未付款";
		 if(1==key) return "已付款";
		return "已挂账";
	}
	

}
