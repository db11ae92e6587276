/*
 * Wraps one long of epoch milliseconds and moves it two ways: through Gson by the nested adapter,
 * as a bare JSON number, and through a Parcel as a single long. The Creator rebuilds the value by
 * reading exactly what writeToParcel wrote, so the two must change together.
 */
package com.torlanix.data.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A date of the server JSON: epoch milliseconds as a JSON number.
 */
@JsonAdapter(TorlanixDate.GsonAdapter.class)
public final class TorlanixDate implements Parcelable {

    private final long timeLong;

    public TorlanixDate(long timeLong) {
        this.timeLong = timeLong;
    }

    public long getTimeLong() {
        return timeLong;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One long is the whole parcelled form; createFromParcel reads one long back in the same
        // position.
        dest.writeLong(timeLong);
    }

    public static final Creator<TorlanixDate> CREATOR = new Creator<TorlanixDate>() {
        @Override
        public TorlanixDate createFromParcel(Parcel source) {
            return new TorlanixDate(source.readLong());
        }

        @Override
        public TorlanixDate[] newArray(int size) {
            return new TorlanixDate[size];
        }
    };

    // JSON null is handled by Gson (@JsonAdapter is null-safe by default).
    static final class GsonAdapter extends TypeAdapter<TorlanixDate> {
        @Override
        public void write(JsonWriter out, TorlanixDate value) throws IOException {
            out.value(value.timeLong);
        }

        @Override
        public TorlanixDate read(JsonReader in) throws IOException {
            // nextLong throws when the token cannot be read as a whole long, so a fractional or
            // non-numeric date fails the whole decode.
            return new TorlanixDate(in.nextLong());
        }
    }
}
