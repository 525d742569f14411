/*
 * Tests the cash exports end to end: each test builds TradeSettleCash records with the cash
 * helper, runs one export and reads the produced file back. The DY and HR workbooks are read with
 * jxl through the shared helpers, while the PF exports produce GBK text files that are split into
 * lines. saveAccountAndCompanion runs first and stores the rows that the DY and HR lookups must
 * find.
 */
package com.talvofen.export;

import com.avaje.ebean.Ebean;
import com.talvofen.domain.org.BankAct;
import com.talvofen.domain.payment.ThirdPartyCompanion;
import com.talvofen.domain.recon.TradeSettleCash;
import com.talvofen.export.dy.DYCashExport;
import com.talvofen.export.hr.HRCashExport;
import com.talvofen.export.interfaces.ICashExport;
import com.talvofen.export.pf.PFCashPriExport;
import com.talvofen.export.pf.PFCashPubExport;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The ICashExport jobs: DY and HR (with their database lookups) and the PF text files.
 */
public class CashExportsTest extends ExportTestSupport {

    /**
     * Runs once for the class, before any test, so the stored rows are shared by every test;
     * records use actId 101 and ally "ally1" to match them, and actId 999 or another ally to miss.
     */
    @BeforeClass
    public static void saveAccountAndCompanion() {
        BankAct act = new BankAct();
        act.setId(101L);
        act.setSubbanrchCode("313305000011");
        Ebean.save(act);
        ThirdPartyCompanion companion = new ThirdPartyCompanion();
        companion.setCompanion("ally1");
        companion.setBankNo("AG1");
        companion.setCompanionName("第三方甲");
        Ebean.save(companion);
    }

    /**
     * Builds a payout whose text fields all derive from cardNo, so each record can be recognised
     * in the output: specNo is "M" plus cardNo and the branch number is "102" plus cardNo, which
     * is why the PF line shows 1026222001.
     */
    private static TradeSettleCash cash(Long actId, String actType, int cashType, String fee, String cardNo)
            throws Exception {
        TradeSettleCash cash = new TradeSettleCash();
        cash.setActId(actId);
        cash.setActType(actType);
        cash.setCashType(cashType);
        cash.setCashTotalFee(new BigDecimal(fee));
        cash.setBankCardNo(cardNo);
        cash.setActName("户名" + cardNo);
        cash.setSpecNo("M" + cardNo);
        cash.setBankName("工商银行");
        cash.setBankBranchNo("102" + cardNo);
        cash.setBankBranchName("工商银行昆山支行");
        cash.setCardType(1);
        cash.setAlly("ally1");
        cash.setAgencyCode("AG1");
        cash.setCreateTime(day("2026-12-01"));
        return cash;
    }

    @Test
    public void dyExportLooksUpTheBankNumberAndLabelsEachRecord() throws Exception {
        ICashExport export = new DYCashExport();
        File file = export.export2("dy.xls", Arrays.asList(
                cash(101L, "0", 3, "100.50", "6222001"),
                cash(999L, "1", 0, "200", "6222002")));

        // In these assertions the second index steps by record (2 for the first payout, 3 for the
        // second), so cells are read column first, then row.
        Sheet sheet = sheet(file, 0);
        assertEquals("大额代清分商户清单", text(sheet, 0, 0));
        assertEquals("收款行行号", text(sheet, 2, 1));
        assertEquals("313305000011", text(sheet, 2, 2));
        assertEquals("对私", text(sheet, 5, 2));
        assertEquals(100.5, number(sheet, 6, 2), 0.001);
        assertEquals("商户收入", text(sheet, 7, 2));
        // no account 999: the bank number stays empty
        assertEquals("", text(sheet, 2, 3));
        assertEquals("对公", text(sheet, 5, 3));
        assertEquals("渠道分润费", text(sheet, 7, 3));
        // The total row comes right after the two data rows, at row 4, and adds 100.50 and 200 to
        // give 300.5.
        assertEquals("总计", text(sheet, 5, 4));
        assertEquals(300.5, number(sheet, 6, 4), 0.001);
    }

    @Test
    public void hrExportSplitsRecordsByCashTypeOverFourSheets() throws Exception {
        // This record misses both lookups: actId 999 has no BankAct and ally "other" matches no
        // companion, so its bank number and companion name cells come out empty.
        TradeSettleCash unknownCompanion = cash(999L, "1", 2, "40", "6222004");
        unknownCompanion.setAlly("other");
        // The cashType values 3, 0, 1 and 2 send these records to the second, third, third and
        // fourth sheets, while the first sheet lists all four.
        List<TradeSettleCash> cashes = Arrays.asList(cash(101L, "0", 3, "100.50", "6222001"),
                cash(101L, "1", 0, "10", "6222002"), cash(101L, "1", 1, "20", "6222003"), unknownCompanion);

        File file = new HRCashExport().export2("hr.xls", cashes);
        assertEquals(0, openHandles(file));
        Workbook book = Workbook.getWorkbook(file);

        assertArrayEquals(new String[]{"移动支付待结算资金付款明细", "签约商户结算款明细", "合作机构分润清单",
                "银行手续费收入分润清单"}, book.getSheetNames());
        Sheet all = book.getSheet(0);
        assertEquals("2026-12-01", text(all, 0, 2));
        assertEquals("313305000011", text(all, 5, 2));
        assertEquals("对私", text(all, 6, 2));
        assertEquals("第三方甲", text(all, 7, 2));
        assertEquals(100.5, number(all, 8, 2), 0.001);
        assertEquals("", text(all, 5, 5));
        assertEquals("", text(all, 7, 5));
        // The total sits below the four data rows, at row 6, and counts the unmatched record too:
        // 100.5 + 10 + 20 + 40 = 170.5.
        assertEquals("总计:", text(all, 7, 6));
        assertEquals(170.5, number(all, 8, 6), 0.001);
        assertEquals("制表人:", text(all, 0, 7));
        assertEquals("admin", text(all, 1, 7));

        Sheet merchants = book.getSheet(1);
        assertEquals("M6222001", text(merchants, 1, 2));
        assertEquals("总计:", text(merchants, 6, 3));
        Sheet shares = book.getSheet(2);
        assertEquals("渠道分润费", text(shares, 8, 2));
        assertEquals("技术服务费", text(shares, 8, 3));
        // The profit-share sheet's total is read back as text, 10 + 20 = 30, unlike the first
        // sheet's numeric total.
        assertEquals("30", text(shares, 7, 4));
        Sheet bank = book.getSheet(3);
        assertEquals("银行净收入", text(bank, 8, 2));
        assertEquals("制表人:", text(bank, 0, 4));
        assertFailsWithoutFolder(() -> new HRCashExport().export2("hr.xls", cashes));
    }

    private static String[] lines(File file) throws Exception {
        // Decodes the whole file as GBK and splits on CRLF, so a file written with bare LF line
        // ends would come back as a single line.
        return new String(Files.readAllBytes(file.toPath()), Charset.forName("GBK")).split("\r\n");
    }

    @Test
    public void pfCorporateFileMergesOneCardIntoOneLine() throws Exception {
        // A card with cardType 0 sits between two payouts on card 6222001, so the test shows that
        // merging goes by card number, not by adjacency.
        TradeSettleCash other = cash(101L, "1", 3, "50", "6222009");
        other.setCardType(0);
        File file = new PFCashPubExport().export2("20261201", "001", Arrays.asList(
                cash(101L, "1", 3, "100.50", "6222001"), other, cash(101L, "1", 3, "99.5", "6222001")));

        assertEquals("KHDF_79018001_09900_20261201_001_0.txt", file.getName());
        // Header field 7 counts the two merged lines and field 8 totals 100.50 + 99.5 + 50 =
        // 250.00; detail lines are numbered from 00000001 and follow the order in which each card
        // first appears.
        assertArrayEquals(new String[]{
                "79018001|待清算O2O支付业务（直联模式）款项|09900|20261201|2|001|2|250.00|",
                "00000001|1026222001|工商银行昆山支行|0|6222001|户名6222001|200.00||||||",
                "00000002|1026222009|工商银行昆山支行|1|6222009|户名6222009|50.00||||||"}, lines(file));
    }

    @Test
    public void pfPersonalFileWritesTheBankName() throws Exception {
        File file = new PFCashPriExport().export2("20261201", "002", Arrays.asList(
                cash(101L, "0", 3, "8", "6222001")));

        // The personal file differs from the corporate one in the third part of its name, and its
        // detail line has 01 and the bank name where the corporate line has the branch number and
        // branch name.
        assertEquals("KHDF_79018001_11111_20261201_002_0.txt", file.getName());
        assertArrayEquals(new String[]{
                "79018001|待清算O2O支付业务（直联模式）款项|11111|20261201|2|002|1|8.00|",
                "00000001|01|工商银行|0|6222001|户名6222001|8.00||||||"}, lines(file));
    }
}
