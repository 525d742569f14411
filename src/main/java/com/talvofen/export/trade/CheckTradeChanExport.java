/*
 * Writes a two-sheet .xls file of channel settlement data into the configured temp directory and
 * returns it. The first sheet gets one row per TradeSettleCanal from the iterator. Count, net and
 * profit totals are added up in BigDecimal during the same pass and written as a closing 合计 row.
 * The second sheet gets a numbered row per PayCheckTradeChanSum, plus a closing row taken as-is
 * from the count argument rather than summed here. Both iterators are read once, cells are placed
 * through CheckTradeChandetlExport.ExportContext, and any failure is rethrown as a
 * RuntimeException after the stream is closed.
 */
package com.talvofen.export.trade;

import com.talvofen.commons.DateTools;
import com.talvofen.commons.Libs;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.bill.PayCheckTradeChanSum;
import com.talvofen.domain.recon.TradeSettleCanal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Iterator;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.io.IOUtils;

/**
 * 渠道对账数据导出(导入excel文件)
 *
 */
public class CheckTradeChanExport {

    /**
     * 导出excel文件
     *
     * @param settleCanals 渠道对账数据
     * @param counts       渠道对账汇总信息
     * @param count        渠道对账汇总合计
     */
    public static File export(Iterator<TradeSettleCanal> settleCanals,
                              Iterator<PayCheckTradeChanSum> counts,
                              PayCheckTradeChanSum count) {
        String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
        // The directory comes from config, with temp as the default; the name is built by
        // MchSubnameExport.getFileName with the -渠道日结 suffix, plus .xls.
        File excelFile = new File(dir + File.separator + MchSubnameExport.getFileName("-渠道日结") + ".xls");
        OutputStream os = null;
        try {
            os = new FileOutputStream(excelFile);
            WritableWorkbook wwb = Workbook.createWorkbook(os);
            // Three cell formats: two decimals for the summary sheet amounts, four decimals for
            // the detail amounts, and whole numbers for trade counts.
            NumberFormat f = new NumberFormat("0.00");//保留两位小数点
            NumberFormat nf = new NumberFormat("0.0000");//对账时保留四位小数点
            NumberFormat snf = new NumberFormat("0");
            WritableCellFormat cf = new WritableCellFormat(f);
            WritableCellFormat wcf = new WritableCellFormat(nf);
            WritableCellFormat swcf = new WritableCellFormat(snf);
            WritableSheet sheet = wwb.createSheet("渠道日结", 0);// 默认从0开始即sheet1

            String headers = "划账日期,渠道名称,支付类型,交易笔数(笔),交易净额(元),分润总额(元),款项类型,付款状态";
            String[] header = headers.split(",");
            Label label;
            int initWidth, h;
            // Column width is four units per header character, so 交易笔数(笔), with 7 characters, gets
            // width 28. h ends at the header count, 8, which is passed to the context.
            for (h = 0; h < header.length; h++) {
                label = new Label(h, 0, header[h]);
                sheet.addCell(label);
                initWidth = label.getContents().length();
                sheet.setColumnView(h, initWidth * 4);
            }

            CheckTradeChandetlExport.ExportContext ctx = new CheckTradeChandetlExport.ExportContext(sheet, h, 0, 0);

            // The summary sheet is created here at index 1 but is filled only after the detail
            // sheet is complete.
            WritableSheet sheetSum = wwb.createSheet("汇总信息", 1);
            BigDecimal bcTotalCount_sum = BigDecimal.ZERO;
            BigDecimal totalFee_sum = BigDecimal.ZERO;
            BigDecimal ntTotalFee_sum = BigDecimal.ZERO;
            while (settleCanals.hasNext()) {
                TradeSettleCanal chan = settleCanals.next();
                ctx.addRow();
                ctx.addCell(DateTools.dateToString(chan.getReconDay(), "yyyy-MM-dd"));
                ctx.addCell(chan.getCanalName());
                ctx.addCell(chan.getTransType());
                ctx.addCell(chan.getTotalQua() + "", swcf);
                ctx.addCell(Libs.toDouble(chan.getTotalFee(), 0.0) + "", wcf);
                ctx.addCell(Libs.toDouble(chan.getCashTotalFee(), 0.0) + "", wcf);
                String cashType;
                // Cash type codes 0, 1 and 2 map to fixed labels; any other code is shown as 分润总额.
                switch (chan.getCashType()) {
                    case 0:
                        cashType = "渠道分润费";
                        break;
                    case 1:
                        cashType = "技术服务费";
                        break;
                    case 2:
                        cashType = "银行净收入";
                        break;
                    default:
                        cashType = "分润总额";
                }
                ctx.addCell(cashType);
                String cashState;
                // Only states 0 and 1 have labels; any other state passes null for the cell.
                switch (chan.getCashState()) {
                    case 0:
                        cashState = "未付款";
                        break;
                    case 1:
                        cashState = "已付款";
                        break;
                    default:
                        cashState = null;
                        break;
                }
                ctx.addCell(cashState);
                bcTotalCount_sum = bcTotalCount_sum.add(new BigDecimal(chan.getTotalQua()));
                totalFee_sum = totalFee_sum.add(chan.getTotalFee());
                ntTotalFee_sum = ntTotalFee_sum.add(chan.getCashTotalFee());
            }
            ctx.addRow();
            ctx.addRow();
            // setCell(2) puts the label in column 2, so the three totals that follow fall in
            // columns 3 to 5, under the count, net and profit headers.
            ctx.setCell(2);
            ctx.addCell("合计:");
            ctx.addCell(bcTotalCount_sum + "", swcf);
            ctx.addCell(totalFee_sum + "", wcf);
            ctx.addCell(ntTotalFee_sum + "", wcf);

            String headersSum = "序号,渠道名称,分润总额(元),银行净收入(元),渠道分润额(元),技术服务费(元)";
            String[] headerSum = headersSum.split(",");
            int i;
            Label labelSum;
            int initWidthSum;
            for (i = 0; i < headerSum.length; i++) {
                labelSum = new Label(i, 0, headerSum[i]);
                sheetSum.addCell(labelSum);
                initWidthSum = labelSum.getContents().length();
                sheetSum.setColumnView(i, initWidthSum * 4);
            }

            CheckTradeChandetlExport.ExportContext ctxSum = new CheckTradeChandetlExport.ExportContext(sheetSum, i, 0, 0);
            // Serial numbers in the first column start at 1 and rise by one per summary record.
            int j = 1;
            while (counts.hasNext()) {
                PayCheckTradeChanSum statics = counts.next();
                ctxSum.addRow();
                ctxSum.addCell(j + "");
                ctxSum.addCell(statics.getCanalName());
                ctxSum.addCell(statics.getTotalFeeSum(), cf);
                ctxSum.addCell(statics.getBankTotalFeeSum(), cf);
                ctxSum.addCell(statics.getChanTotalFeeSum(), cf);
                ctxSum.addCell(statics.getTechTotalFeeSum(), cf);
                j++;
            }

            ctxSum.addRow();
            ctxSum.addRow();
            // setCell(1) puts the label in column 1, so the four fee totals from count line up
            // under fee columns 2 to 5.
            ctxSum.setCell(1);
            ctxSum.addCell("合计:");
            ctxSum.addCell(count.getTotalFeeSum(), cf);
            ctxSum.addCell(count.getBankTotalFeeSum(), cf);
            ctxSum.addCell(count.getChanTotalFeeSum(), cf);
            ctxSum.addCell(count.getTechTotalFeeSum(), cf);

            // The workbook must be written before close for its data to reach the stream. os is
            // then closed in finally, and closeQuietly also copes with os still being null if
            // opening the file failed.
            wwb.write();
            wwb.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(os);
        }
        return excelFile;
    }

}
