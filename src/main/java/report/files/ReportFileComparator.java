/*
 * Orders File objects by delegating to CrashlyticsReportPersistence.c when kind is 0 and to
 * CrashlyticsReportPersistence.a for any other kind. Both arguments are cast to File, so non-File
 * input throws ClassCastException.
 */
package report.files;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class ReportFileComparator implements Comparator {
    public final int kind;

    public ReportFileComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return CrashlyticsReportPersistence.c((File) obj, (File) obj2);
            default:
                return CrashlyticsReportPersistence.a((File) obj, (File) obj2);
        }
    }
}
