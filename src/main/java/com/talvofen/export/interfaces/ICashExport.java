/*
 * Contract for producing a cash settlement export file from records or from untyped arguments.
 */
package com.talvofen.export.interfaces;

import com.talvofen.domain.recon.TradeSettleCash;

import java.io.File;
import java.util.List;

public interface ICashExport {

    File export(String fileName, List<TradeSettleCash> cashes);

    File export2(Object ... args);

}
