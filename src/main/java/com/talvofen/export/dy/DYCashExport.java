/*
 * Builds a one-sheet spreadsheet of settlement payouts. Each TradeSettleCash becomes a row map
 * whose keys match the key string, with the receiving branch code looked up through Ebean and the
 * account and payment-type codes turned into labels. The rows are handed to ExcelTools in the
 * order title, headers, data, total, write, because each call writes at the row the previous call
 * left. The file is placed in the configured temp directory and returned.
 */
package com.talvofen.export.dy;

import com.avaje.ebean.Ebean;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.org.BankAct;
import com.talvofen.domain.recon.TradeSettleCash;
import com.talvofen.export.interfaces.ICashExport;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DYCashExport implements ICashExport {


    private Logger logger = LoggerFactory.getLogger(DYCashExport.class);

    @Override
    public File export(String fileName, List<TradeSettleCash> cashes) {
        // Running sum of all row fees, written into the total row; with no rows it stays 0, whose
        // text has no dot, so it is stored as a text cell.
        BigDecimal count = BigDecimal.ZERO;
        List<Map<String, Object>> excelData = Lists.newArrayList();
        for (TradeSettleCash single : cashes) {
            count = count.add(single.getCashTotalFee());
            Map map = Maps.newHashMap();
            map.put("dispatchBankName", "东亚银行（中国）有限公司苏州分行昆山支行");
            map.put("receiveBankName", single.getBankBranchName());
            // One lookup per row by account id; if no BankAct is found the branch-code cell is
            // left empty.
            BankAct bankAct = Ebean.find(BankAct.class, single.getActId());
            String receiveBankNo = "";
            if (bankAct != null) {
                receiveBankNo = bankAct.getSubbanrchCode();
            }
            map.put("receiveBankNo", receiveBankNo);
            map.put("accountName", single.getActName());
            map.put("accountNo", single.getBankCardNo());
            String accountAttr = "";
            if ("0".equals(single.getActType())) {
                accountAttr = "对私";
            } else if ("1".equals(single.getActType())) {
                accountAttr = "对公";
            }
            map.put("accountAttr", accountAttr);
            map.put("ntTotalFee", single.getCashTotalFee());
            String cashtype = "";

            // Codes 0 to 3 map to the four payment purposes; any other code leaves the purpose
            // empty.
            if (0 == single.getCashType()) {
                cashtype = "渠道分润费";
            } else if (1 == single.getCashType()) {
                cashtype = "技术服务费";
            } else if (2 == single.getCashType()) {
                cashtype = "银行净收入";
            } else if (3 == single.getCashType()) {
                cashtype = "商户收入";
            }
            map.put("cashtype", cashtype);
            excelData.add(map);
        }
        String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
        File file = new File(dir + File.separator + fileName);
        String headers = "分发行名称,收款行行名,收款行行号,收款人账户名,收款人账号,收款人属性（对公/对私）, " +
                "交易金额, 付款用途";
        String keys = "dispatchBankName,receiveBankName,receiveBankNo,accountName,accountNo,accountAttr," +
                "ntTotalFee,cashtype";
        try {
            ExcelTools excelTools = ExcelTools.getIns(file).fillTitle(0, 0, "大额代清分商户清单")
                    .headers(headers).datas(excelData, keys, Maps.newHashMap());
            // Seven values fill columns 0 to 6, which puts the label under the account-type column
            // and the sum under the amount column (index 6 in keys); ExcelTools.addCell does not
            // advance the row.
            excelTools.addCell("", "", "", "", "", "总计", count.toString());
            excelTools.write();
        } catch (Exception e) {
            logger.error("", e);
            throw new RuntimeException(e);
        }
        return file;
    }


    @Override
    public File export2(Object... ar) {
        // Expects the file name at index 0 and the TradeSettleCash list at index 1.
        return export((String) ar[0], (List<TradeSettleCash>) ar[1]);
    }

}
