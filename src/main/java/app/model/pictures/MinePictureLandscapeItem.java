package app.model.pictures;

import app.main.data.PictureRecord;

import kotlin.jvm.internal.Intrinsics;

public final class MinePictureLandscapeItem {
    public final PictureRecord record;

    public MinePictureLandscapeItem(PictureRecord record) {
        Intrinsics.checkNotNullParameter(record, "record");
        this.record = record;
    }

    public final PictureRecord getRecord() {
        return this.record;
    }

    @Override
    public String toString() {
        return "MinePictureLandscapeEntity(record=" + this.record + ')';
    }

    @Override
    public int hashCode() {
        return this.record.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MinePictureLandscapeItem)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.record, ((MinePictureLandscapeItem) o).record)) {
            return false;
        }
        return true;
    }
}
