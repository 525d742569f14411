/*
 * Writes a two-sheet .xls workbook of per-merchant detail rows and per-channel summary rows into
 * the configured temp directory, then returns the file. The first sheet gets a header row, then
 * one row per TradeSettleCanalDetail, then a totals row that this method sums itself. The second
 * sheet gets one numbered row per PayCheckTradeChandetlSum, then a totals row taken from the
 * passed count. Each sheet has its own ExportContext that holds a row and column cursor, so addRow
 * must be called before each row's cells.
 */
package com.talvofen.export.trade;

import com.google.common.collect.Maps;
import com.talvofen.commons.DateTools;
import com.talvofen.commons.Libs;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.bill.PayCheckTradeChandetlSum;
import com.talvofen.domain.recon.TradeSettleCanalDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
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

public class CheckTradeChandetlExport {

	public static File export(Iterator<TradeSettleCanalDetail> detl, Iterator<PayCheckTradeChandetlSum> counts, PayCheckTradeChandetlSum count, Object[] objs){
		
		String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
		// The directory comes from config key "assets.file.storage.bucket.temp" and defaults to
		// "temp". The name is a second-resolution timestamp from MchSubnameExport.getFileName
		// followed by "-分润明细", so exports started within the same second map to the same path.
		File excelFile = new File(dir + File.separator + MchSubnameExport.getFileName("-分润明细") + ".xls");
		OutputStream os = null;
		try {
			try {
				os = new FileOutputStream(excelFile);
				WritableWorkbook wwb = Workbook.createWorkbook(os);
				// The "0.0000" format shows amount cells with four decimals, and "0" shows counts
				// as whole numbers.
				NumberFormat nf = new NumberFormat("0.0000");
				NumberFormat snf = new NumberFormat("0");
				WritableCellFormat wcf = new WritableCellFormat(nf);
				WritableCellFormat swcf = new WritableCellFormat(snf);
				WritableSheet sheet = wwb.createSheet("分润明细", 0);
				
				// 构造表头
				String headers = "交易日期,渠道名称,商户编号,商户名称,支付类型,本级费率,下级费率,费率差,交易笔数,交易净额";
				// The last column's header depends only on objs[0]: it reads 款项收入 when objs[0] is
				// non-null and Libs.toInt gives 6 or 7, otherwise 款项支出. The summary sheet repeats
				// the same test, so both sheets agree.
				if(null != objs[0] && (Libs.toInt(objs[0], 1) == 6 || Libs.toInt(objs[0], 1)==7)){
					headers += ",款项收入";
				}else{
					headers += ",款项支出";
				}
				String[] header = headers.split(",");
				// 标题
				int h = 0;
				for (h = 0; h < header.length; h++) {
					Label label = new Label(h, 0, header[h]);
					sheet.addCell(label);
					// Column width is the header's character count times 4, so the 4-character
					// 交易日期 gets width 16.
					int initWidth = label.getContents().length();
					sheet.setColumnView(h, initWidth * 4);
				}
				// After the loop h equals the header count (11), so any columns added through the
				// keyed addCell start to the right of the fixed headers. Row 0 holds the headers,
				// so the first addRow moves to row 1.
				ExportContext ctx = new ExportContext(sheet, h, 0, 0);
				
				WritableSheet sheetSum = wwb.createSheet("汇总信息", 1);
				
				// 构造表头
				String headersSum = "序号,渠道名称,交易笔数,交易净额";
				if(null != objs[0] && (Libs.toInt(objs[0], 1) == 6 || Libs.toInt(objs[0], 1)==7)){
					headersSum += ",款项收入";
				}else{
					headersSum += ",款项支出";
				}
				String[] headerSum = headersSum.split(",");
				// 标题
				int i = 0;
				for (i = 0; i < headerSum.length; i++) {
					Label labelSum = new Label(i, 0, headerSum[i]);
					sheetSum.addCell(labelSum);
					int initWidth = labelSum.getContents().length();
					sheetSum.setColumnView(i, initWidth * 4);
				}
				ExportContext ctxSum = new ExportContext(sheetSum, i, 0, 0);
				
				
				// j numbers the summary rows starting from 1.
				int j = 1;
				//汇总信息
				while(counts.hasNext()){
					PayCheckTradeChandetlSum statics = counts.next();
					ctxSum.addRow();
					ctxSum.addCell(j+"");
					ctxSum.addCell(statics.getOrgName());
					ctxSum.addCell(statics.getTotalCountSum(), swcf);
					ctxSum.addCell(statics.getTotalFeeSum() + "", wcf);
					ctxSum.addCell(statics.getNtTotalFeeSum() + "", wcf);
					j++;
				}
				// The two addRow calls leave one empty row before the grand-total row, whose
				// values come from count rather than being summed here.
				ctxSum.addRow();
				ctxSum.addRow();
				ctxSum.addCell("合计：");
				ctxSum.addCell(count.getOrgName());
				ctxSum.addCell(count.getTotalCountSum(), swcf);
				ctxSum.addCell(count.getTotalFeeSum() + "", wcf);
				ctxSum.addCell(count.getNtTotalFeeSum() + "", wcf);
				
				//分润明细信息
				BigDecimal bcTotalCount_sum = BigDecimal.ZERO;
				BigDecimal totalFee_sum = BigDecimal.ZERO;
				BigDecimal ntTotalFee_sum = BigDecimal.ZERO;
				while (detl.hasNext()) {
					TradeSettleCanalDetail chanDetl = detl.next();
					ctx.addRow();
					ctx.addCell(DateTools.dateToString(chanDetl.getTradeTime(), "yyyy-MM-dd"));
					ctx.addCell(chanDetl.getCanalName());
					ctx.addCell(chanDetl.getMerchantNo());
					ctx.addCell(chanDetl.getMerchantName());
					ctx.addCell(chanDetl.getTransType());
					// Rates are scaled to per mille and written as text, so 0.005 becomes "5.0‰".
					ctx.addCell(chanDetl.getAtRate().doubleValue()*1000+"‰");
					ctx.addCell(chanDetl.getParentRate().doubleValue()*1000+"‰");
					ctx.addCell(chanDetl.getDifRate().doubleValue()*1000+"‰");
					ctx.addCell(chanDetl.getTotalQua() + "", swcf);
					ctx.addCell(Libs.toDouble(chanDetl.getTotalFee(), 0.0D)+"", wcf);
					ctx.addCell(Libs.toDouble(chanDetl.getCashTotalFee(), 0.0D)+"", wcf);
					bcTotalCount_sum = bcTotalCount_sum.add(new BigDecimal(chanDetl.getTotalQua()));
					totalFee_sum = totalFee_sum.add(chanDetl.getTotalFee());
					ntTotalFee_sum = ntTotalFee_sum.add(chanDetl.getCashTotalFee());
				}
				ctx.addRow();
				ctx.addRow();
				// setCell(7) places "合计:" in column 7, so the three totals land in columns 8 to
				// 10, under 交易笔数, 交易净额 and the last header.
				ctx.setCell(7);
				ctx.addCell("合计:");
				ctx.addCell(bcTotalCount_sum + "", swcf);
				ctx.addCell(totalFee_sum + "", wcf);
				ctx.addCell(ntTotalFee_sum + "", wcf);
				
				// The workbook must be written before close; the stream itself is closed in the
				// finally block.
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
	
	/**
	 * Cursor over one sheet: row and cell mark where the next positional addCell writes, and hs
	 * maps trimmed header text to the column the keyed addCell gave it.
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
		
		/**
		 * Moves the column cursor within the current row without changing the row.
		 */
		public void setCell(int cell){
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
		 * Writes v in the column that belongs to header h on the current row. A header not seen
		 * before takes the next free column h and is first written to row 0. The positional cell
		 * cursor does not move.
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
