/*
 * Tests the four trade exports. Each has a static export that takes an iterator of detail rows, an
 * iterator of summary rows and a totals object, and returns the xls file it wrote. The helper
 * builders fix most fields, so the expected totals can be worked out from the few values that
 * vary. Each test reads the sheets back and checks titles, code-to-label mappings, derived numbers
 * and totals rows. The last test points the export folder at a missing directory and expects each
 * export to throw.
 */
package com.talvofen.export;

import com.talvofen.domain.bill.PayCheckTradeChanSum;
import com.talvofen.domain.bill.PayCheckTradeChandetlSum;
import com.talvofen.domain.dealer.DealerSubname;
import com.talvofen.domain.query.PaymentCheckTradeMchCount;
import com.talvofen.domain.recon.TradeSettleCanal;
import com.talvofen.domain.recon.TradeSettleCanalDetail;
import com.talvofen.domain.recon.TradeSettleSpec;
import com.talvofen.export.trade.CheckTradeChanExport;
import com.talvofen.export.trade.CheckTradeChandetlExport;
import com.talvofen.export.trade.MchSubnameExport;
import com.talvofen.export.trade.TradeMchBillExport;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import jxl.Sheet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TradeExportsTest extends ExportTestSupport {

    /**
     * Every canal has quantity 2 and cash total 1.25, so two canals total 4 and 2.5.
     */
    private static TradeSettleCanal canal(int cashType, int cashState, String fee) throws Exception {
        TradeSettleCanal canal = new TradeSettleCanal();
        canal.setReconDay(day("2026-12-01"));
        canal.setCanalName("渠道甲");
        canal.setTransType("微信");
        canal.setTotalQua(2);
        canal.setTotalFee(new BigDecimal(fee));
        canal.setCashTotalFee(new BigDecimal("1.25"));
        canal.setCashType(cashType);
        canal.setCashState(cashState);
        return canal;
    }

    /**
     * The bank, channel and tech sums are fixed at 1, 2 and 3. Only the name and total fee vary.
     */
    private static PayCheckTradeChanSum chanSum(String name, String fee) {
        PayCheckTradeChanSum sum = new PayCheckTradeChanSum();
        sum.setCanalName(name);
        sum.setTotalFeeSum(fee);
        sum.setBankTotalFeeSum("1");
        sum.setChanTotalFeeSum("2");
        sum.setTechTotalFeeSum("3");
        return sum;
    }

    @Test
    public void chanExportWritesDailyRowsSummaryAndBothTotals() throws Exception {
        // The third argument supplies the summary sheet's totals row.
        File file = CheckTradeChanExport.export(Arrays.asList(canal(0, 0, "100"), canal(2, 1, "50.5")).iterator(),
                Collections.singletonList(chanSum("渠道甲", "6")).iterator(), chanSum(null, "60"));

        assertTrue(file.getName().endsWith("-渠道日结.xls"));
        Sheet daily = sheet(file, 0);
        assertEquals("渠道日结", daily.getName());
        assertEquals("2026-12-01", text(daily, 0, 1));
        // The label in column 6 depends on cash type: 0 gives 渠道分润费 here and 2 gives 银行净收入 on the
        // next row.
        assertEquals("渠道分润费", text(daily, 6, 1));
        assertEquals("未付款", text(daily, 7, 1));
        assertEquals("银行净收入", text(daily, 6, 2));
        // the payment state follows the cash state, not the cash type
        assertEquals("已付款", text(daily, 7, 2));
        // With two detail rows in rows 1 and 2, the totals row is row 4, leaving row 3 empty.
        assertEquals("合计:", text(daily, 2, 4));
        assertEquals(4, number(daily, 3, 4), 0);
        // 100 plus 50.5 gives 150.5.
        assertEquals(150.5, number(daily, 4, 4), 0.0001);
        assertEquals(2.5, number(daily, 5, 4), 0.0001);

        Sheet summary = sheet(file, 1);
        assertEquals("汇总信息", summary.getName());
        // The summary rows start with a running number written as text.
        assertEquals("1", text(summary, 0, 1));
        assertEquals(6, number(summary, 2, 1), 0);
        assertEquals("合计:", text(summary, 1, 3));
        // The totals are 60 and tech 3 from the totals object, not a sum over the single summary
        // row, whose fee is 6.
        assertEquals(60, number(summary, 2, 3), 0);
        assertEquals(3, number(summary, 5, 3), 0);
    }

    /**
     * Every detail has quantity 3 and cash total 0.5. Its rates are 0.006, 0.004 and 0.002.
     */
    private static TradeSettleCanalDetail detail(String fee) throws Exception {
        TradeSettleCanalDetail detail = new TradeSettleCanalDetail();
        detail.setTradeTime(day("2026-12-02"));
        detail.setCanalName("渠道乙");
        detail.setMerchantNo("M01");
        detail.setMerchantName("商户一");
        detail.setTransType("支付宝");
        detail.setAtRate(new BigDecimal("0.006"));
        detail.setParentRate(new BigDecimal("0.004"));
        detail.setDifRate(new BigDecimal("0.002"));
        detail.setTotalQua(3);
        detail.setTotalFee(new BigDecimal(fee));
        detail.setCashTotalFee(new BigDecimal("0.5"));
        return detail;
    }

    /**
     * Only the org name varies: the count is "6", the fee is 300 and the net fee is 1.
     */
    private static PayCheckTradeChandetlSum detailSum(String org) {
        PayCheckTradeChandetlSum sum = new PayCheckTradeChandetlSum();
        sum.setOrgName(org);
        sum.setTotalCountSum("6");
        sum.setTotalFeeSum(new BigDecimal("300"));
        sum.setNtTotalFeeSum(new BigDecimal("1"));
        return sum;
    }

    @Test
    public void chandetlExportTitlesIncomeOrExpenditureAndSumsTheDetails() throws Exception {
        // The non-null first element of the last array selects the income title.
        File file = CheckTradeChandetlExport.export(Arrays.asList(detail("100"), detail("200")).iterator(),
                Collections.singletonList(detailSum("渠道乙")).iterator(), detailSum(""), new Object[]{"7"});

        Sheet sheet = sheet(file, 0);
        assertEquals("款项收入", text(sheet, 10, 0));
        assertEquals("商户一", text(sheet, 3, 1));
        // Rates are shown per mille: 0.006 times 1000 gives 6.0‰, and 0.004 gives 4.0‰.
        assertEquals("6.0‰", text(sheet, 5, 1));
        assertEquals("4.0‰", text(sheet, 6, 1));
        assertEquals("合计:", text(sheet, 7, 4));
        // Two details of 3 and of 100 plus 200 agree with the totals object's 6 and 300, so either
        // source gives these values.
        assertEquals(6, number(sheet, 8, 4), 0);
        assertEquals(300, number(sheet, 9, 4), 0.0001);
        assertEquals(1, number(sheet, 10, 4), 0.0001);
        Sheet summary = sheet(file, 1);
        assertEquals("款项收入", text(summary, 4, 0));
        assertEquals("渠道乙", text(summary, 1, 1));
        // The summary totals label uses a full-width colon, unlike the daily sheet's 合计:.
        assertEquals("合计：", text(summary, 0, 3));
        assertEquals(6, number(summary, 2, 3), 0);

        // A null first element gives the expenditure title. Both sheets are still written even
        // when both iterators are empty.
        File other = CheckTradeChandetlExport.export(Collections.<TradeSettleCanalDetail>emptyIterator(),
                Collections.<PayCheckTradeChandetlSum>emptyIterator(), detailSum(""), new Object[]{null});
        assertEquals("款项支出", text(sheet(other, 0), 10, 0));
        assertEquals("款项支出", text(sheet(other, 1), 4, 0));
    }

    @Test
    public void subnameExportWritesOneRowPerSubMerchant() throws Exception {
        DealerSubname sub = new DealerSubname();
        sub.setSubmchId("S001");
        sub.setFullName("昆山某某商贸有限公司");
        sub.setShortName("某某商贸");
        // The assertion below expects getFileName to put fourteen digits in front of the given
        // suffix.
        String name = MchSubnameExport.getFileName("-孙商户.xls");

        // The third argument is null here and in the failure test.
        File file = MchSubnameExport.export(name, Collections.singletonList(sub).iterator(), null);

        assertTrue(name, name.matches("\\d{14}-孙商户\\.xls"));
        Sheet sheet = sheet(file, 0);
        assertEquals("孙商户报表", sheet.getName());
        assertEquals("S001", text(sheet, 0, 1));
        assertEquals("昆山某某商贸有限公司", text(sheet, 1, 1));
        assertEquals("某某商贸", text(sheet, 2, 1));
        // One header row and one sub-merchant give exactly two rows.
        assertEquals(2, sheet.getRows());
    }

    /**
     * Only the settle cycle and cash state vary. Every other value is fixed so the derived columns
     * can be checked by hand.
     */
    private static TradeSettleSpec spec(int settleCycle, int cashState) throws Exception {
        TradeSettleSpec spec = new TradeSettleSpec();
        spec.setReconDay(day("2026-12-03"));
        spec.setMerchantName("商户丙");
        spec.setTransName("微信");
        spec.setEqTotalQua(5);
        spec.setEqRefundQua(1);
        spec.setEqTotalFee(new BigDecimal("100"));
        spec.setEqRefundFee(new BigDecimal("10"));
        spec.setTrdPodg(new BigDecimal("0.38"));
        spec.setTrdRefundPodg(new BigDecimal("0.08"));
        spec.setPoundage2(new BigDecimal("0.6"));
        spec.setRefundPodg2(new BigDecimal("0.1"));
        spec.setTrdSettleRate(new BigDecimal("0.0038"));
        spec.setSettleRate(new BigDecimal("0.006"));
        spec.setCashTotalFee(new BigDecimal("89.5"));
        spec.setCashState(cashState);
        spec.setSettleCycle(settleCycle);
        return spec;
    }

    /**
     * Only the merchant name varies, so one builder serves both a summary row and the totals.
     */
    private static PaymentCheckTradeMchCount mchCount(String name) {
        PaymentCheckTradeMchCount count = new PaymentCheckTradeMchCount();
        count.setMerchantName(name);
        count.setTotalQua(10);
        count.setRefundQua(2);
        count.setTotalFee(new BigDecimal("200"));
        count.setRefundFee(new BigDecimal("20"));
        count.setTrdPodg(new BigDecimal("0.6"));
        count.setPoundage2(new BigDecimal("1"));
        count.setCashTotalFee(new BigDecimal("179"));
        count.setChaName("机构甲");
        count.setOpName("业务员乙");
        return count;
    }

    @Test
    public void mchBillExportLabelsCycleAndStateAndTotalsBothSheets() throws Exception {
        // The three specs pair cycle 1 with state 0, cycle 0 with state 2, and cycle 3 with state
        // 9.
        File file = TradeMchBillExport.export(Arrays.asList(spec(1, 0), spec(0, 2), spec(3, 9)).iterator(),
                Collections.singletonList(mchCount("商户丙")).iterator(), mchCount(""));

        assertTrue(file.getName().endsWith("-商户日结明细.xls"));
        Sheet daily = sheet(file, 0);
        assertEquals("日结明细", daily.getName());
        assertEquals("2026-12-03", text(daily, 0, 1));
        // 0.3 is the fee 0.38 minus the refund fee 0.08. The next column is 0.6 minus 0.1, giving
        // 0.5.
        assertEquals(0.3, number(daily, 7, 1), 0.00001);
        assertEquals(0.5, number(daily, 8, 1), 0.00001);
        // The settle rate 0.0038 is shown times 1000, as 3.8.
        assertEquals(3.8, number(daily, 9, 1), 0.00001);
        assertEquals("T+1", text(daily, 12, 1));
        assertEquals("未付款", text(daily, 13, 1));
        // Cycle 0 and state 9 both fall back to 未知, while state 2 reads 已挂账.
        assertEquals("未知", text(daily, 12, 2));
        assertEquals("已挂账", text(daily, 13, 2));
        assertEquals("T+3", text(daily, 12, 3));
        assertEquals("未知", text(daily, 13, 3));
        // Three rows in rows 1 to 3 put the totals in row 5.
        assertEquals("合计:", text(daily, 2, 5));
        // The counts are 5 times 3. Fee 100 times 3 gives 300, the column-8 fee of 0.5 times 3
        // gives 1.5, and the cash total 89.5 times 3 gives 268.5.
        assertEquals(15, number(daily, 3, 5), 0);
        assertEquals(300, number(daily, 5, 5), 0.0001);
        assertEquals(1.5, number(daily, 8, 5), 0.0001);
        assertEquals(268.5, number(daily, 11, 5), 0.0001);

        Sheet summary = sheet(file, 1);
        assertEquals("汇总信息", summary.getName());
        assertEquals("1", text(summary, 0, 1));
        // 180 is the total fee 200 minus the refund 20, and 0.4 is 1 minus 0.6.
        assertEquals(180, number(summary, 6, 1), 0.0001);
        assertEquals(0.4, number(summary, 9, 1), 0.0001);
        assertEquals("业务员乙", text(summary, 12, 1));
        assertEquals("合计：", text(summary, 0, 3));
        // The totals row takes the cash total 179 from the totals object.
        assertEquals(179, number(summary, 10, 3), 0.0001);
    }

    @Test
    public void tradeExportsThrowWhenTheFileCannotBeWritten() throws Exception {
        // Each export gets empty input, so the only way it can fail is writing the file. The
        // helper restores the folder property after each call.
        assertFailsWithoutFolder(() -> CheckTradeChanExport.export(Collections.<TradeSettleCanal>emptyIterator(),
                Collections.<PayCheckTradeChanSum>emptyIterator(), chanSum(null, "0")));
        assertFailsWithoutFolder(() -> CheckTradeChandetlExport.export(
                Collections.<TradeSettleCanalDetail>emptyIterator(),
                Collections.<PayCheckTradeChandetlSum>emptyIterator(), detailSum(""), new Object[]{null}));
        assertFailsWithoutFolder(() -> TradeMchBillExport.export(Collections.<TradeSettleSpec>emptyIterator(),
                Collections.<PaymentCheckTradeMchCount>emptyIterator(), mchCount("")));
        assertFailsWithoutFolder(() -> MchSubnameExport.export("sub.xls",
                Collections.<DealerSubname>emptyIterator(), null));
    }
}
