/*
 * Converts an OkHttp response body into T with Convert.fromJson over a Gson JsonReader, choosing
 * the parser from a Type, a Class, or the subclass's type argument. String, JSONObject and
 * JSONArray are read as raw text. A ResponseBean result, plain or parameterized, is checked, and
 * any status other than 1 is thrown as MyException so that JsonCallback's error path handles
 * server rejections. Other types are parsed straight from the body stream, which is then closed.
 */
package com.dalriza.common.http;

import com.dalriza.common.bean.ResponseBean;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    private Class<T> clazz;
    private Type type;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz != null) return parseClass(response, clazz);
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        // For example, ResponseBean<Foo> goes to parseParameterizedType, ResponseBean.class goes
        // to parseClass, and other Type kinds such as generic arrays go to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        // A null class or an absent body returns null instead of throwing, so onSuccess may
        // receive null.
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) {
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else if (rawType == ResponseBean.class) {
            ResponseBean bean = Convert.fromJson(jsonReader, ResponseBean.class);
            // The response is closed as soon as the bean is read; a status of 1 is the only value
            // returned as success.
            response.close();
            if (bean.status != 1) {
                throw new MyException(bean);
            }
            return (T) bean;
        } else {
            T t = Convert.fromJson(jsonReader, rawType);
            response.close();
            return t;
        }
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = Convert.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();                     //泛型的实际类型
        // Only the first type argument is inspected; for ResponseBean<Void> the raw ResponseBean
        // class is parsed instead of the parameterized type.
        Type typeArgument = type.getActualTypeArguments()[0]; //泛型的参数
        if (rawType == ResponseBean.class) {
            Type t = type;
            if (typeArgument == Void.class) {
                t = ResponseBean.class;
            }
            ResponseBean bean = Convert.fromJson(jsonReader, t);
            response.close();
            if (bean.status != 1) {
                throw new MyException(bean);
            }
            return (T) bean;
        } else {
            T result = Convert.fromJson(jsonReader, type);
            response.close();
            return result;
        }
    }
}
