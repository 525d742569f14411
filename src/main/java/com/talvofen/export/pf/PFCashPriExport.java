/*
 * Private-account variant: takes the date, settlement number and records, and forwards them to
 * PFCashExport.export2 with fee code 11111, which selects the bank-name line layout.
 */
package com.talvofen.export.pf;

import com.talvofen.domain.recon.TradeSettleCash;

import java.io.File;
import java.util.List;

public class PFCashPriExport extends PFCashExport {

    private final String feeCode = "11111";

    @Override
    public File export2(Object... args) {
        String date = (String) args[0];
        String settleNo = (String) args[1];
        List<TradeSettleCash> list = (List<TradeSettleCash>) args[2];
        return super.export2(feeCode, date, settleNo, list);
    }

}
