/*
 * Parses a {"data":[...]} answer into a List of beans whose class comes from the generic argument
 * of an anonymous subclass.
 */
package com.zaldevia.beijing.myapp.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 把citems接口返回的 {"data":[...]} 转成 List<T>。用匿名子类创建（new BeanUtil<XBean>(){}），T 从子类读出。
 */
public abstract class BeanUtil<T> {

    public List<T> zhuanHua(String result) throws JSONException {
        // For new BeanUtil<DALSBean>(){} this yields DALSBean; a raw subclass has no
        // ParameterizedType and the cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Throws JSONException when the text is not an object or has no data array.
        JSONArray data = new JSONObject(result).getJSONArray("data");
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Each element is turned back into text and parsed by Gson, so keys missing from it
            // leave fields null.
            T bean = gson.fromJson(data.getJSONObject(i).toString(), type);
            list.add(bean);
        }
        return list;
    }
}
