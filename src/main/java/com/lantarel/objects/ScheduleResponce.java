package com.lantarel.objects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * GetSchedule's answer: the lists are read under today's and tomorrow's dates, "yyyy-MM-dd" on
 * the device's clock, as the server keys them. If a response lacks a day, that list keeps its
 * empty initial value rather than turning null. A setter can still store null, so callers should
 * not assume non-null after one is used.
 */
@JsonAdapter(ScheduleResponce.ByDay.class)
public class ScheduleResponce {

    @Expose
    private List<TomorowTvProgram> today = new ArrayList<TomorowTvProgram>();
    @Expose
    private List<TomorowTvProgram> tomorow = new ArrayList<TomorowTvProgram>();

    /**
     * 
     * @return
     *     Today's programmes
     */
    public List<TomorowTvProgram> gettoday() {
        return today;
    }

    /**
     * 
     * @param today
     *     Today's programmes
     */
    public void settoday(List<TomorowTvProgram> today) {
        this.today = today;
    }

    /**
     * 
     * @return
     *     Tomorrow's programmes
     */
    public List<TomorowTvProgram> gettomorow() {
        return tomorow;
    }

    /**
     * 
     * @param tomorow
     *     Tomorrow's programmes
     */
    public void settomorow(List<TomorowTvProgram> tomorow) {
        this.tomorow = tomorow;
    }

    static class ByDay implements JsonDeserializer<ScheduleResponce> {
        @Override
        public ScheduleResponce deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Type programmes = new TypeToken<List<TomorowTvProgram>>() {}.getType();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar c = Calendar.getInstance();
            ScheduleResponce schedule = new ScheduleResponce();
            JsonElement day = json.getAsJsonObject().get(dateFormat.format(c.getTime()));
            if (day != null)
                schedule.today = context.deserialize(day, programmes);
            c.add(Calendar.DATE, 1);
            day = json.getAsJsonObject().get(dateFormat.format(c.getTime()));
            if (day != null)
                schedule.tomorow = context.deserialize(day, programmes);
            return schedule;
        }
    }

}
