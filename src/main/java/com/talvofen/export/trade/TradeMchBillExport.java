/*
 * Writes an Excel workbook with two sheets from settlement data and returns the file. `export`
 * writes the header row of each sheet. It fills the summary sheet from `countIte` and ends it with
 * a totals row copied from `count`. It then fills the detail sheet from `bills`, adding up the
 * totals in BigDecimal and writing them as a last row. `ExportContext` keeps a row and column
 * cursor per sheet, so successive `addCell` calls fill a row left to right and `addRow` moves down
 * and resets the column. Both iterators are consumed once.
 */
package com.talvofen.export.trade;

import com.google.common.collect.Maps;
import com.talvofen.commons.DateTools;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.query.PaymentCheckTradeMchCount;
import com.talvofen.domain.recon.TradeSettleSpec;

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

public class TradeMchBillExport {


    /**
     * `count` and every summary element need non-null TotalFee, RefundFee, Poundage2 and TrdPodg,
     * because `subtract` is called on them. Any failure while writing is rethrown as a
     * RuntimeException instead of returning the file.
     */
    public static File export(Iterator<TradeSettleSpec> bills, Iterator<PaymentCheckTradeMchCount> countIte, PaymentCheckTradeMchCount count) {
        // The directory comes from configuration and falls back to "temp".
        String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
        File excelFile = new File(dir + File.separator + MchSubnameExport.getFileName("-商户日结明细") + ".xls");
        OutputStream os = null;
        try {
            try {
                // The stream is kept outside the inner try so the finally block can close it even
                // when building the workbook fails.
                os = new FileOutputStream(excelFile);
                WritableWorkbook wwb = Workbook.createWorkbook(os);
                // `cf` (two decimals) formats the per-mille rates, `wcf` (four decimals) formats
                // amounts and `swcf` (integer) formats counts.
                NumberFormat f = new NumberFormat("0.00");
                NumberFormat nf = new NumberFormat("0.0000");
                NumberFormat snf = new NumberFormat("0");
                WritableCellFormat cf = new WritableCellFormat(f);
                WritableCellFormat wcf = new WritableCellFormat(nf);
                WritableCellFormat swcf = new WritableCellFormat(snf);

                WritableSheet sheet = wwb.createSheet("日结明细", 0);
                String headers = "交易日期,商户名称,支付方式,交易笔数,退款笔数,交易金额,退款金额,手续费成本,手续费收入,成本费率(‰),商户费率(‰),商户净额,结算周期,付款状态";
                String[] header = headers.split(",");
                int h = 0;
                for (h = 0; h < header.length; h++) {
                    Label label = new Label(h, 0, header[h]);
                    sheet.addCell(label);
                    int initWidth = label.getContents().length();
                    // Each column is four times the header's character count wide, for example
                    // "交易日期" has 4 characters and gets width 16.
                    sheet.setColumnView(h, initWidth * 4);
                }
                // The cursor starts on the header row 0, so each data row calls `addRow` before
                // writing. `h` ends at the header count and only matters to the keyed `addCell`.
                ExportContext ctx = new ExportContext(sheet, h, 0, 0);
                WritableSheet sheetSum = wwb.createSheet("汇总信息", 1);
                String headersSum = "序号,商户名称,交易笔数,退款笔数,交易金额,退款金额,交易净额,手续费成本,手续费收入,手续费净收入,商户净额,所属机构,所属业务员";
                String[] headerSum = headersSum.split(",");
                int i = 0;
                for (i = 0; i < headerSum.length; i++) {
                    Label labelSum = new Label(i, 0, headerSum[i]);
                    sheetSum.addCell(labelSum);
                    int initWidth = labelSum.getContents().length();
                    sheetSum.setColumnView(i, initWidth * 4);
                }
                ExportContext ctxSum = new ExportContext(sheetSum, i, 0, 0);
                // Serial numbers in the first summary column start at 1.
                int j = 1;
                while (countIte.hasNext()) {
                    PaymentCheckTradeMchCount statics = countIte.next();
                    ctxSum.addRow();
                    ctxSum.addCell(j + "");
                    ctxSum.addCell(statics.getMerchantName());
                    ctxSum.addCell(statics.getTotalQua() + "", swcf);
                    ctxSum.addCell(statics.getRefundQua() + "", swcf);
                    ctxSum.addCell(statics.getTotalFee() + "", wcf);
                    ctxSum.addCell(statics.getRefundFee() + "", wcf);
                    // Net trade amount equals trade amount minus refund amount, for example 100.00
                    // - 20.00 = 80.00.
                    ctxSum.addCell(statics.getTotalFee().subtract(statics.getRefundFee()) + "", wcf);
                    ctxSum.addCell(statics.getTrdPodg() + "", wcf);
                    ctxSum.addCell(statics.getPoundage2() + "", wcf);
                    // Net fee income equals fee income minus fee cost, for example 3.00 - 1.80 =
                    // 1.20.
                    ctxSum.addCell(statics.getPoundage2().subtract(statics.getTrdPodg()) + "", wcf);
                    ctxSum.addCell(statics.getCashTotalFee() + "", wcf);
                    ctxSum.addCell(statics.getChaName());
                    ctxSum.addCell(statics.getOpName());
                    j++;
                }
                // Two `addRow` calls leave one blank row between the per-merchant rows and the
                // totals row.
                ctxSum.addRow();
                ctxSum.addRow();
                // The totals row shows "合计：" in the serial column and takes every other figure
                // from `count` rather than summing the rows above.
                ctxSum.addCell("合计：");
                ctxSum.addCell(count.getMerchantName());
                ctxSum.addCell(count.getTotalQua() + "", swcf);
                ctxSum.addCell(count.getRefundQua() + "", swcf);
                ctxSum.addCell(count.getTotalFee() + "", wcf);
                ctxSum.addCell(count.getRefundFee() + "", wcf);
                ctxSum.addCell(count.getTotalFee().subtract(count.getRefundFee()) + "", wcf);
                ctxSum.addCell(count.getTrdPodg() + "", wcf);
                ctxSum.addCell(count.getPoundage2() + "", wcf);
                ctxSum.addCell(count.getPoundage2().subtract(count.getTrdPodg()) + "", wcf);
                ctxSum.addCell(count.getCashTotalFee() + "", wcf);
                ctxSum.addCell(count.getChaName());
                ctxSum.addCell(count.getOpName());

                //用来累加最后一行：
                BigDecimal bcTotalCount_sum = BigDecimal.ZERO;     //交易笔数总和
                BigDecimal bcRefundCount_sum = BigDecimal.ZERO;    //退款笔数总和
                BigDecimal bcTotalFee_sum = BigDecimal.ZERO;       //交易金额总和
                BigDecimal bcRefundFee_sum = BigDecimal.ZERO;      //退款金额总和
                BigDecimal ssfcb_sum = BigDecimal.ZERO;            //手续费成本总和
                BigDecimal ssfsr_sum = BigDecimal.ZERO;            //手续费收入总和
                BigDecimal ntTotalFee_sum = BigDecimal.ZERO;       //商户净额

                while (bills.hasNext()) {
                    TradeSettleSpec mch = bills.next();
                    ctx.addRow();
                    ctx.addCell(DateTools.dateToString(mch.getReconDay(), "yyyy-MM-dd"));
                    ctx.addCell(mch.getMerchantName());
                    ctx.addCell(mch.getTransName());
                    ctx.addCell(mch.getEqTotalQua() + "", swcf);
                    ctx.addCell(mch.getEqRefundQua() + "", swcf);
                    ctx.addCell(mch.getEqTotalFee() + "", wcf);
                    ctx.addCell(mch.getEqRefundFee() + "", wcf);
                    // Fee cost net of refunds, for example 0.60 - 0.06 = 0.54. It is kept as a
                    // double because it is both written to the cell and added to the total below.
                    double ssfcb = mch.getTrdPodg().subtract(mch.getTrdRefundPodg()).doubleValue();
                    ctx.addCell(ssfcb + "", wcf);
                    double ssfsr = mch.getPoundage2().subtract(mch.getRefundPodg2()).doubleValue();
                    ctx.addCell(ssfsr + "", wcf);
                    // Rates are multiplied by 1000 to match the ‰ headers, so 0.0038 is shown as
                    // 3.80.
                    ctx.addCell(mch.getTrdSettleRate().doubleValue() * 1000 + "", cf);
                    ctx.addCell(mch.getSettleRate().doubleValue() * 1000 + "", cf);
                    ctx.addCell(mch.getCashTotalFee() + "", wcf);
                    // Cash state 0 maps to unpaid, 1 to paid and 2 to on account. Any other value
                    // keeps "未知".
                    String txn = "未知";
                    if (0 == mch.getCashState()) {
                        txn = "未付款";
                    } else if (1 == mch.getCashState()) {
                        txn = "已付款";
                    } else if (2 == mch.getCashState()) {
                        txn = "已挂账";
                    }
                    // A cycle of 0 is shown as "未知" and any other value as "T+n", for example 1
                    // gives "T+1". It is written before the payment status to follow the header
                    // order.
                    ctx.addCell(mch.getSettleCycle() == 0 ? "未知" : "T+" + mch.getSettleCycle());
                    ctx.addCell(txn);

                    bcTotalCount_sum = bcTotalCount_sum.add(new BigDecimal(mch.getEqTotalQua()));
                    bcRefundCount_sum = bcRefundCount_sum.add(new BigDecimal(mch.getEqRefundQua()));
                    bcTotalFee_sum = bcTotalFee_sum.add(mch.getEqTotalFee());
                    bcRefundFee_sum = bcRefundFee_sum.add(mch.getEqRefundFee());
                    ssfcb_sum = ssfcb_sum.add(new BigDecimal(ssfcb));
                    ssfsr_sum = ssfsr_sum.add(new BigDecimal(ssfsr));
                    ntTotalFee_sum = ntTotalFee_sum.add(mch.getCashTotalFee());
                }
                // A blank row, then `setCell(2)` places "合计:" in the payment-method column. That
                // puts the six sums in columns 3 to 8, under the count, amount, fee cost and fee
                // income headers.
                ctx.addRow();
                ctx.addRow();
                ctx.setCell(2);
                ctx.addCell("合计:");
                ctx.addCell(bcTotalCount_sum + "", swcf);
                ctx.addCell(bcRefundCount_sum + "", swcf);
                ctx.addCell(bcTotalFee_sum + "", wcf);
                ctx.addCell(bcRefundFee_sum + "", wcf);
                ctx.addCell(ssfcb_sum + "", wcf);
                ctx.addCell(ssfsr_sum + "", wcf);
                // Jumping to column 11 leaves the two rate columns empty and places the net total
                // under the merchant net amount header.
                ctx.setCell(11);
                ctx.addCell(ntTotalFee_sum + "", wcf);

                // `write` must come before `close` for the cells to reach the stream.
                wwb.write();
                wwb.close();
            } catch (Exception e) {
                System.out.print(e.getMessage());
                throw new RuntimeException(e);
            }
        } finally {
            // The stream is closed here whether or not an exception occurred.
            IOUtils.closeQuietly(os);
        }
        return excelFile;

    }


    /**
     * Cursor for filling one sheet. `row` and `cell` mark the next cell to write, `h` is the next
     * free column for keyed headers, and `hs` maps each header text to its column.
     */
    public static class ExportContext {
        private WritableSheet sheet;
        private int h;
        private int row;
        private int cell;

        private Map<String, Integer> hs = Maps.newHashMap();

        public void setRow(int row) {
            this.row = row;
        }

        /**
         * Used to skip columns within the current row, leaving the skipped cells empty.
         */
        public void setCell(int cell) {
            this.cell = cell;
        }

        public ExportContext(WritableSheet sheet, int h, int row, int cell) {
            this.sheet = sheet;
            this.h = h;
            this.row = row;
            this.cell = cell;
        }

        /**
         * Resets to column 0, so every row is written from its left edge.
         */
        public void addRow() {
            row++;
            cell = 0;
        }

        /**
         * Writes trimmed text at the cursor and advances one column. StringUtils.trim passes null
         * through unchanged.
         */
        public void addCell(String v) throws Exception {
            v = StringUtils.trim(v);
            Label label = new Label(cell++, row, v);
            sheet.addCell(label);
        }

        public void addCell(String value, WritableCellFormat format) throws Exception {
            jxl.write.Number num = new jxl.write.Number(cell++, row, NumberUtils.toDouble(value), format);
            sheet.addCell(num);
        }

        /**
         * The first time a header text appears, it is written in row 0 at column `h` and `h`
         * advances. Later values with the same header go into that column on the current row. This
         * overload neither reads nor moves `cell`.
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
