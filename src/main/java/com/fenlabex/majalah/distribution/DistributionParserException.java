package com.fenlabex.majalah.distribution;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;

/**
 * A distribution parse exception.
 */
public class DistributionParserException extends Exception {

    private static final long serialVersionUID = 3086534210562855238L;

    /**
     * Creates the exception with the given message and logs it.
     */
    public DistributionParserException(String detailMessage) {
        // Every construction writes an error entry, so creating this exception without throwing it
        // still logs.
        super(detailMessage);
        DpsLog.e(DpsLogCategory.DISTRIBUTION, detailMessage);
    }

    /**
     * Logs the cause itself rather than a message, so the entry carries the wrapped throwable.
     */
    public DistributionParserException(Throwable ex) {
        super(ex);
        DpsLog.e(DpsLogCategory.DISTRIBUTION, ex);
    }
}
