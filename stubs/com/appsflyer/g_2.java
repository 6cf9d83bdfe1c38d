// Stand-in for the attribution SDK's JSON mapper, used in place of the real SDK, which is not available here:
// it hands on to Gson; a field's JSON name is its @JsonField value, or the field's own name when that is empty.
package com.appsflyer;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import json.JsonField;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonField name = field.getAnnotation(JsonField.class);
            return name == null || name.value().isEmpty() ? field.getName() : name.value();
        }
    }).create();

    public static g_2 nW() {
        return INSTANCE;
    }

    public <T> T b(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T b(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String bK(Object object) {
        return gson.toJson(object);
    }
}
