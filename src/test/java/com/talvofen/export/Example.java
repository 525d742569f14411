/*
 * Runs every cash export once, outside the test suite, against a folder and database rows it sets
 * up itself. It first points the export folder property at target/example-exports. It then saves
 * one bank account and one third-party companion through Ebean. Next it builds three cash records
 * that carry the same id, branch code, ally and agency code as those saved rows. Each export's
 * return value is printed, and the default Ebean server is shut down last.
 */
package com.talvofen.export;

import com.avaje.ebean.Ebean;
import com.talvofen.domain.org.BankAct;
import com.talvofen.domain.payment.ThirdPartyCompanion;
import com.talvofen.domain.recon.TradeSettleCash;
import com.talvofen.export.dy.DYCashExport;
import com.talvofen.export.hr.HRCashExport;
import com.talvofen.export.pf.PFCashPriExport;
import com.talvofen.export.pf.PFCashPubExport;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A caller's part: an export folder, one bank account and companion in the database, a few cash
 * records, and every ICashExport run over them.
 */
public class Example {

    /**
     * Every field except card number, account type, cash type, card type and fee is fixed. Spec
     * number and account name are built from the card number, so the three records differ only
     * through the arguments. actId 1 is the id given to the saved BankAct.
     */
    private static TradeSettleCash cash(String cardNo, String actType, int cashType, int cardType, String fee) {
        TradeSettleCash cash = new TradeSettleCash();
        cash.setSpecNo("M" + cardNo);
        cash.setActId(1L);
        cash.setActName("户名" + cardNo);
        cash.setActType(actType);
        cash.setBankCardNo(cardNo);
        cash.setBankName("工商银行");
        cash.setBankBranchNo("102305000001");
        cash.setBankBranchName("工商银行昆山支行");
        cash.setCashType(cashType);
        cash.setCardType(cardType);
        // The fee comes in as a string so that the BigDecimal keeps the exact written scale;
        // "1280.50" keeps two decimals.
        cash.setCashTotalFee(new BigDecimal(fee));
        cash.setAlly("ally1");
        cash.setAgencyCode("AG1");
        cash.setCreateTime(new Date());
        return cash;
    }

    public static void main(String[] args) {
        File dir = new File("target/example-exports");
        // The result of mkdirs is ignored, so a folder left by an earlier run is reused.
        dir.mkdirs();
        // The property is set before any export is constructed.
        System.setProperty("assets.file.storage.bucket.temp", dir.getPath());

        BankAct act = new BankAct();
        act.setId(1L);
        act.setSubbanrchCode("102305000001");
        Ebean.save(act);
        ThirdPartyCompanion companion = new ThirdPartyCompanion();
        companion.setCompanion("ally1");
        companion.setBankNo("AG1");
        companion.setCompanionName("第三方结算户");
        Ebean.save(companion);

        // Account type "0" against "1", cash types 3, 0 and 2, and card types 1 and 0 give each
        // export differing records to handle.
        List<TradeSettleCash> cashes = Arrays.asList(cash("6222000001", "0", 3, 1, "1280.50"),
                cash("6222000002", "1", 0, 0, "36.20"), cash("6222000003", "1", 2, 1, "12.00"));

        // Every exporter gets the same list of three records. Only the HR export takes an extra
        // name, and the two PF exports take two leading strings in place of a file name.
        System.out.println(new DYCashExport().export2("dy-cash.xls", cashes));
        System.out.println(new HRCashExport().export2("hr-cash.xls", cashes, "张会计"));
        System.out.println(new PFCashPubExport().export2("20261212", "001", cashes));
        System.out.println(new PFCashPriExport().export2("20261212", "002", cashes));

        // Shuts down the default Ebean server, together with its data source, after the last
        // export has run.
        Ebean.getDefaultServer().shutdown(true, false);
    }
}
