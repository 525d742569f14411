/*
 * Tests the check exports: CheckTradeCashExport and CheckTradeMchExport build workbooks from
 * settlement records, and DownloadFile.toExcel writes a sheet from header and key lists and row
 * maps. Each test reads the result back cell by cell through the shared helpers, where the second
 * index is the row, and checks the file name, labels, amounts and total row.
 */
package com.talvofen.export;

import com.google.common.collect.ImmutableMap;
import com.talvofen.domain.query.PaymentCheckTradeMchCount;
import com.talvofen.domain.recon.TradeSettleCash;
import com.talvofen.domain.recon.TradeSettleMch;
import com.talvofen.export.check.CheckTradeCashExport;
import com.talvofen.export.check.CheckTradeMchExport;
import com.talvofen.export.check.DownloadFile;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jxl.Sheet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheckExportsTest extends ExportTestSupport {

    /**
     * Every field set here derives from fee, so the merchant name and card number show which row
     * is which; all other fields stay null.
     */
    private static TradeSettleCash cash(String actType, String fee) {
        TradeSettleCash cash = new TradeSettleCash();
        cash.setMerchantName("商户" + fee);
        cash.setActType(actType);
        cash.setBankCardNo("6222" + fee);
        cash.setCashTotalFee(new BigDecimal(fee));
        return cash;
    }

    @Test
    public void cashExportLabelsAccountTypesAndAddsTheTotalRow() throws Exception {
        // The null actType record checks what an unset account type prints, and the test expects
        // it to get the same label as "1".
        List<TradeSettleCash> cashes = new ArrayList<TradeSettleCash>(Arrays.asList(
                cash("0", "100.50"), cash("1", "200"), cash(null, "7")));

        File file = CheckTradeCashExport.export(cashes);

        assertTrue(file.getName().endsWith("-微信支付结算.xls"));
        Sheet sheet = sheet(file, 0);
        assertEquals("商户100.50", text(sheet, 0, 1));
        assertEquals("00", text(sheet, 4, 1));
        assertEquals("个人", text(sheet, 5, 1));
        assertEquals("企业", text(sheet, 5, 2));
        assertEquals("企业", text(sheet, 5, 3));
        // Amounts are written as text with trailing zeros dropped, so 100.50 reads back as 100.5.
        assertEquals("100.5", text(sheet, 8, 1));
        assertEquals("合计:", text(sheet, 7, 4));
        assertEquals("", text(sheet, 4, 4));
        // The total row follows the three data rows, at row 4: 100.50 + 200 + 7 = 307.5.
        assertEquals("307.5", text(sheet, 8, 4));
    }

    /**
     * Builds a merchant count whose totalFee is fee and whose other sums are fixed, so the same
     * builder serves both as a row and as the summary.
     */
    private static PaymentCheckTradeMchCount count(int cashState, String fee) throws Exception {
        PaymentCheckTradeMchCount count = new PaymentCheckTradeMchCount();
        count.setCheckTime(day("2026-12-01"));
        count.setMerchantName("大商户");
        count.setTransName("微信");
        count.setTotalQua(3);
        count.setTotalFee(new BigDecimal(fee));
        count.setRefundQua(1);
        count.setRefundFee(new BigDecimal("1.5"));
        count.setPoundage2(new BigDecimal("0.6"));
        count.setCashTotalFee(new BigDecimal("95"));
        count.setCashState(cashState);
        count.setProcsFeeSum(new BigDecimal("1.8"));
        count.setNtTotalFeeSum(new BigDecimal("285"));
        return count;
    }

    @Test
    public void mchExportWritesOneRowPerBillAndTheTotalFromSum() throws Exception {
        TradeSettleMch bill = new TradeSettleMch();
        bill.setReconDay(day("2026-12-01"));
        bill.setMerchantName(" 门店一 ");
        bill.setTransName("支付宝");
        bill.setEqTotalQua(4);
        bill.setEqTotalFee(new BigDecimal("88.8"));
        bill.setCashTotalFee(new BigDecimal("88.3"));

        // The summary's totalFee of 300 differs from the bill's 88.8, which shows that the total
        // row copies the summary instead of adding up the rows.
        File file = CheckTradeMchExport.export(Arrays.asList(bill).iterator(), count(0, "300"), "总店");

        assertTrue(file.getName().endsWith("-总店-门店结算明细.xls"));
        Sheet sheet = sheet(file, 0);
        assertEquals("门店结算明细", sheet.getName());
        assertEquals("2026-12-01", text(sheet, 0, 1));
        // The store name was stored with surrounding spaces and must come out trimmed.
        assertEquals("门店一", text(sheet, 1, 1));
        assertEquals(4, number(sheet, 3, 1), 0);
        assertEquals(88.8, number(sheet, 4, 1), 0.001);
        // a missing count or amount is written as 0
        assertEquals(0, number(sheet, 5, 1), 0);
        assertEquals(0, number(sheet, 7, 1), 0);
        assertEquals("合计：", text(sheet, 2, 2));
        assertEquals(300, number(sheet, 4, 2), 0.001);
        assertEquals(1.8, number(sheet, 7, 2), 0.001);
        // Total-row columns 7 and 8 take procsFeeSum 1.8 and cashTotalFee 95 from the summary.
        assertEquals(95, number(sheet, 8, 2), 0.001);
    }

    @Test
    public void bigMchExportLabelsThePaymentStateAndLeavesOutABlankName() throws Exception {
        // The blank name " " is treated as absent, so the file name is fourteen digits followed
        // directly by the fixed suffix.
        File file = CheckTradeMchExport.exportBigMch(
                Arrays.asList(count(0, "10"), count(1, "20"), count(5, "30")).iterator(), count(0, "60"), " ");

        assertTrue(file.getName(), file.getName().matches("\\d{14}-结算明细\\.xls"));
        Sheet sheet = sheet(file, 0);
        assertEquals("是否打款", text(sheet, 9, 0));
        // cashState 0, 1 and 5 each get their own payment label in column 9.
        assertEquals("未付款", text(sheet, 9, 1));
        assertEquals("已付款", text(sheet, 9, 2));
        assertEquals("已挂账", text(sheet, 9, 3));
        assertEquals(20, number(sheet, 4, 2), 0.001);
        assertEquals("合计：", text(sheet, 0, 4));
        assertEquals(60, number(sheet, 4, 4), 0.001);
        // the net income total comes from ntTotalFeeSum
        assertEquals(285, number(sheet, 8, 4), 0.001);
    }

    @Test
    public void toExcelWritesOneRowPerMapWithPlainDigits() throws Exception {
        File file = new File(folder.getRoot(), "download.xls");
        // The first map has no name key, which checks that a missing key leaves an empty cell
        // instead of failing.
        List<Map<String, Object>> rows = Arrays.<Map<String, Object>>asList(
                ImmutableMap.<String, Object>of("no", "62001", "fee", 15000000.0),
                ImmutableMap.<String, Object>of("no", "62002", "name", "赵六", "fee", 12.5),
                ImmutableMap.<String, Object>of("no", "62003", "name", "A.E. Trading"));

        // headers and keys are parallel comma-separated lists: the n-th key fills the column under
        // the n-th header.
        DownloadFile.toExcel("账号,名称,金额", "no,name,fee", rows, file);

        Sheet sheet = sheet(file, 0);
        assertEquals("结算报表", sheet.getName());
        assertEquals("金额", text(sheet, 2, 0));
        assertEquals("62001", text(sheet, 0, 1));
        assertEquals("", text(sheet, 1, 1));
        // Double.toString would give 1.5E7 for 15000000.0, so the cell must hold the plain digits
        // instead.
        assertEquals("15000000", text(sheet, 2, 1));
        assertEquals("赵六", text(sheet, 1, 2));
        assertEquals("12.5", text(sheet, 2, 2));
        // a period and an E do not make text a number
        assertEquals("A.E. Trading", text(sheet, 1, 3));
        // The target sits in a subfolder that the test never creates; the lambda returns null
        // because it must produce a value, unlike a plain void call.
        assertFailsWithoutFolder(() -> {
            DownloadFile.toExcel("账号", "no", rows, new File(folder.getRoot(), "missing/download.xls"));
            return null;
        });
    }
}
