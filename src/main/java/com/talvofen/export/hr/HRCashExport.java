/*
 * Builds a four-sheet workbook from one list of settlement payouts. fillData turns each
 * TradeSettleCash into row maps, one for the first sheet and, for types 0 to 3, one more for a
 * sheet chosen by payment type. initForms returns the matching titles, captions and keys in the
 * same order, so list i pairs with form i. export sums each list's fees into its form and writes
 * every form to its own page through HRExportTools, adding a total row and a producer row. The
 * producer name is held in the realName field, which export2 sets before it calls export.
 */
package com.talvofen.export.hr;

import com.avaje.ebean.Ebean;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.org.BankAct;
import com.talvofen.domain.payment.ThirdPartyCompanion;
import com.talvofen.domain.recon.TradeSettleCash;
import com.talvofen.export.interfaces.ICashExport;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HRCashExport implements ICashExport {


    private Logger logger = LoggerFactory.getLogger(HRCashExport.class);

    /**
     * Set only by export2 and read by export, so a direct export call uses whatever name the last
     * export2 left, which starts out empty.
     */
    private String realName = "";

    @Override
    public File export(String fileName, List<TradeSettleCash> cashes){
        List<List<Map<String, Object>>> datas = fillData(cashes);

        List<HRForm> forms = initForms();
        // Walks the four data lists and takes the form at the same index, so fillData and
        // initForms must keep the same length and order.
        for (int i = 0; i < datas.size(); i++) {
            HRForm form = forms.get(i);
            List<Map<String, Object>> data = datas.get(i);
            form.setData(data);
            form.setProducer(realName);
            BigDecimal count = BigDecimal.ZERO;
            for(Map<String, Object> map : data){
                // Every row map stores the raw BigDecimal fee under this key; an empty list leaves
                // the total at 0.
                BigDecimal fee = (BigDecimal)map.get("CashTotalFee");
                count = count.add(fee);
            }
            form.setCount(count);
        }
        String dir = ConfigManager.getStr("assets.file.storage.bucket.temp", "temp");
        File file = new File(dir + File.separator + fileName);
        try {
            // One sheet per form.
            HRExportTools tools = HRExportTools.getIns(file, forms.size());
            for(int i = 0; i < forms.size(); i++){
                HRForm form = forms.get(i);
                tools.setPage(i);
                tools.fillTitle(0, 0, form.getTitle());
                tools.headers(form.getHeaders());
                tools.datas(form.getData(), form.getKey(), Maps.newHashMap());
                // The label sits one column before the amount: the first form has ten columns with
                // the amount at index 8, and the others have nine with it at index 7, hence seven
                // or six leading blanks.
                if(0 == i) {
                    tools.addCell("", "", "", "", "", "","","总计:", form.getCount().toString());
                } else {
                    tools.addCell("", "", "", "", "", "","总计:", form.getCount().toString());
                }
                // HRExportTools.addCell moves the cursor down, so this row goes below the total row.
                tools.addCell("制表人:", form.getProducer());
            }


            tools.write();
        } catch (Exception e) {
            logger.error("", e);
            throw new RuntimeException(e);
        }
        return file;
    }

    @Override
    public File export2(Object... ar) {
        // The third argument is the producer name; with fewer than three arguments, or a null
        // third one, "admin" is used.
        realName = ar.length > 2 && ar[2] != null ? (String)ar[2] : "admin";
        return export((String)ar[0], (List<TradeSettleCash>)ar[1]);
    }

    public List<List<Map<String, Object>>> fillData(List<TradeSettleCash> cashes){
        List<List<Map<String, Object>>> lists = Lists.newArrayList();
//        数据第一个表格填充
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, Object>> data1 = Lists.newArrayList();
        List<Map<String, Object>> data2 = Lists.newArrayList();
        List<Map<String, Object>> data3 = Lists.newArrayList();
        List<Map<String, Object>> data4 = Lists.newArrayList();
        for (TradeSettleCash cash : cashes) {
            String accountAttr ;
            if ("0".equals(cash.getActType())) {
                accountAttr = "对私";
            } else if ("1".equals(cash.getActType())) {
                accountAttr = "对公";
            } else{
                accountAttr = "";
            }

            String cashtype ;
            switch (cash.getCashType()) {
                case 0:
                    cashtype = "渠道分润费";
                    break;
                case 1:
                    cashtype = "技术服务费";
                    break;
                case 2:
                    cashtype = "银行净收入";
                    break;
                case 3:
                    cashtype = "商户收入";
                    break;
                default:
                    cashtype = "";
                    break;
            }
            // Two queries per payout: the account by id for the branch code, and the companion row
            // matching the payout's ally and agency code for the third-party account name; if
            // either is missing, an empty string is used.
            BankAct bankAct = Ebean.find(BankAct.class, cash.getActId());
            String receiveBankNo = "";
            if(bankAct != null) {
                receiveBankNo = bankAct.getSubbanrchCode();
            }

            ThirdPartyCompanion companion = Ebean.find(ThirdPartyCompanion.class).where().
                    eq("companion", cash.getAlly()).eq("bank_no", cash.getAgencyCode()).findUnique();
            String companionName = "";
            if(companion != null) {
                companionName = companion.getCompanionName();
            }

            // Every payout gets a first-sheet row, and only this map carries AccountAttr, to match
            // the first form's ten keys.
            Map<String, Object> sheet1 = new HashMap<>();
            sheet1.put("CreateTime", sdf.format(cash.getCreateTime()));
            sheet1.put("SpecNo", cash.getSpecNo());
            sheet1.put("ActName", cash.getActName());
            sheet1.put("BankCardNo", cash.getBankCardNo());
            sheet1.put("BankBranchName", cash.getBankBranchName());
            sheet1.put("ReceiveBankNo", receiveBankNo);
            sheet1.put("AccountAttr", accountAttr);
            sheet1.put("CompanionName", companionName);
            sheet1.put("CashTotalFee",cash.getCashTotalFee());
            sheet1.put("CashType",cashtype);
            data1.add(sheet1);

//            数据第二个sheet
            if(3 == cash.getCashType()) {
                Map<String, Object> map = new HashMap<>();
                map.put("CreateTime", sdf.format(cash.getCreateTime()));
                map.put("SpecNo", cash.getSpecNo());
                map.put("ActName", cash.getActName());
                map.put("BankCardNo", cash.getBankCardNo());
                map.put("BankBranchName", cash.getBankBranchName());
                map.put("ReceiveBankNo", receiveBankNo);
                map.put("CompanionName", companionName);
                map.put("CashTotalFee", cash.getCashTotalFee());
                map.put("CashType", cashtype);
                data2.add(map);
            }

//          数据第三个sheet
            if(0 == cash.getCashType() || 1 == cash.getCashType()) {
                Map<String, Object> map = new HashMap<>();
                map.put("CreateTime", sdf.format(cash.getCreateTime()));
                map.put("SpecNo", cash.getSpecNo());
                map.put("ActName", cash.getActName());
                map.put("BankCardNo", cash.getBankCardNo());
                map.put("BankBranchName", cash.getBankBranchName());
                map.put("ReceiveBankNo", receiveBankNo);
                map.put("CompanionName", companionName);
                map.put("CashTotalFee", cash.getCashTotalFee());
                map.put("CashType", cashtype);
                data3.add(map);
            }

            //        数据第四个sheet
            if (2 == cash.getCashType()) {
                Map<String, Object> map = new HashMap<>();
                map.put("CreateTime", sdf.format(cash.getCreateTime()));
                map.put("SpecNo", cash.getSpecNo());
                map.put("ActName", cash.getActName());
                map.put("BankCardNo", cash.getBankCardNo());
                map.put("BankBranchName", cash.getBankBranchName());
                map.put("ReceiveBankNo", receiveBankNo);
                map.put("CompanionName", companionName);
                map.put("CashTotalFee", cash.getCashTotalFee());
                map.put("CashType", cashtype);
                data4.add(map);
            }
        }


        // The order of these adds decides which form each list is paired with in export.
        lists.add(data1);
        lists.add(data2);
        lists.add(data3);
        lists.add(data4);
        return lists;

    }

    public List<HRForm> initForms() {
        List<HRForm> hrForms = Lists.newArrayList();

//        数据第一个sheet
        HRForm form1 = new HRForm("移动支付待结算资金付款明细",
                "结算日期,商户/机构编号,账户名,银行卡号,银行名称（支行）,联行号,收款人属性（对公/对私）,第三方结算账户,结算金额,付款用途",
                "CreateTime,SpecNo,ActName,BankCardNo,BankBranchName,ReceiveBankNo,AccountAttr,CompanionName,CashTotalFee,CashType");
        hrForms.add(form1);
//        数据第二个sheet
        HRForm form2 = new HRForm("签约商户结算款明细",
                "结算日期,商户编号,账户名,银行卡号,银行名称（支行）,联行号,第三方结算账户,结算金额,付款用途",
                "CreateTime,SpecNo,ActName,BankCardNo,BankBranchName,ReceiveBankNo,CompanionName,CashTotalFee,CashType");
        hrForms.add(form2);
//        数据第三个sheet
        HRForm form3 = new HRForm("合作机构分润清单",
                "结算日期,机构编号,账户名,银行卡号,银行名称（支行）,联行号,第三方结算账户,结算金额,付款用途",
                "CreateTime,SpecNo,ActName,BankCardNo,BankBranchName,ReceiveBankNo,CompanionName,CashTotalFee,CashType");
        hrForms.add(form3);
//        数据第四个sheet
        HRForm form4 = new HRForm("银行手续费收入分润清单",
                "结算日期,机构编号,账户名,银行卡号,银行名称（支行）,联行号,第三方结算账户,结算金额,付款用途",
                "CreateTime,SpecNo,ActName,BankCardNo,BankBranchName,ReceiveBankNo,CompanionName,CashTotalFee,CashType");
        hrForms.add(form4);
        return hrForms;

    }
}
