/*
 * Converts between org.json values and Java maps and lists, and reads single values out of a JSON
 * string by a short path expression. Each parse method turns the path into ParseAtom steps with
 * doParse, then walks them in order. The first step opens the top-level JSON text, later steps
 * descend through child objects, and a step whose type matches the method's result reads the
 * value. JSON errors are logged through Tracer, and the method returns the default, null or what
 * it reached so far. The generate methods turn a list of field names plus rows of values into an
 * array of objects.
 */
package com.gallenia.libs.utils;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.helper.OnDataFormatterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtils {

    /**
     * One path step: mDataType is the name written before the brackets, and mDataKey is an Integer
     * for an array index or a String for an object key.
     */
    static class ParseAtom {

        public String mDataType = null;

        public Object mDataKey = null;

        public ParseAtom(String dataType,Object dataKey) {
            mDataType = dataType;
            mDataKey = dataKey;
        }
    }

    /**
     * Type names used in paths: obj descends into a child object, arr selects an array, and the
     * rest name the value a parse method reads.
     */
    public static final String DATATYPE_OBJ   = "obj";
    public static final String DATATYPE_ARR    = "arr";
    public static final String DATATYPE_STRING = "string";
    public static final String DATATYPE_INT    = "int";
    public static final String DATATYPE_DOUBLE = "double";
    public static final String DATATYPE_BOOLEAN = "boolean";
    public static final String DATATYPE_LONG = "long";

    public static List<Map<String, Object>> JSONArray2MapList(JSONArray jsonArray) {
        return JSONArray2MapList(jsonArray, null);
    }

    /**
     * Each element must be an object; any other element is logged and skipped, so the list can be
     * shorter than the array. Values stay as org.json values, so nested objects, arrays and JSON
     * null remain JSONObject, JSONArray and JSONObject.NULL.
     */
    public static List<Map<String, Object>> JSONArray2MapList(JSONArray jsonArray, OnDataFormatterListener onDataFormatterListener) {
        List<Map<String, Object>> retlist = new ArrayList<>();

        if (jsonArray == null) {
            return retlist;
        }

        if (onDataFormatterListener == null) {
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, Object> datamap = new HashMap<>();
                    while (iterator.hasNext()) {
                        String jsonKey = iterator.next();
                        Object value = jsonObject.get(jsonKey);
                        datamap.put(jsonKey, value);
                    }
                    retlist.add(datamap);
                } catch (JSONException e) {
                    Tracer.printStackTrace(e);
                }
            }
        } else {
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, Object> datamap = new HashMap<>();
                    while (iterator.hasNext()) {
                        String jsonKey = iterator.next();
                        Object value = jsonObject.get(jsonKey);
                        // With a listener, each value is replaced by what formatData returns for
                        // its key and raw value.
                        datamap.put(jsonKey, onDataFormatterListener.formatData(jsonKey, value));
                    }
                    retlist.add(datamap);
                } catch (JSONException e) {
                    Tracer.printStackTrace(e);
                }
            }
        }

        return retlist;
    }

    /**
     * Returns one flat map of the object's top-level keys; if a key fails partway, the keys read
     * so far are kept.
     */
    public static Map<String, Object> JSONObject2MapList(JSONObject jsonObject) {
        Map<String, Object> datamap = new HashMap<>();

        if (jsonObject == null) {
            return datamap;
        }

        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String jsonKey = iterator.next();
                Object value = jsonObject.get(jsonKey);
                datamap.put(jsonKey, value);
            }
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }

        return datamap;
    }

    /**
     * Each value is written as its String.valueOf text, so numbers and booleans become JSON
     * strings and a null value becomes "null".
     */
    public static JSONObject Map2JSONObject(Map<String, Object> dataMap) {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            try {
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                jsonObject.put(key, value);
            } catch (JSONException e) {
                Tracer.printStackTrace(e);
            }
        }

        return jsonObject;
    }

    /**
     * Builds one object per map in list order, stringifying values the same way as Map2JSONObject.
     */
    public static JSONArray MapList2JSONArray(List<Map<String, Object>> dataList) {
        JSONArray jsonArray = new JSONArray();

        for (int j = 0; j < dataList.size(); j++) {
            Map<String, Object> dataMap = dataList.get(j);
            JSONObject tempJsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                try {
                    String key = entry.getKey();
                    String value = String.valueOf(entry.getValue());
                    tempJsonObject.put(key, value);
                } catch (JSONException e) {
                    Tracer.printStackTrace(e);
                }
            }
            jsonArray.put(tempJsonObject);
        }

        return jsonArray;
    }

    /**
     * Example: "obj[data]:obj[user]:int[age]" gives three steps with String keys, and "arr(2)"
     * gives one step with Integer key 2. Segments with neither brackets nor parentheses are
     * dropped.
     */
    private static List<ParseAtom> doParse(String dataPath) {

        List<ParseAtom> atoms = new ArrayList<>();

        String[] values = dataPath.split(":");

        for(int i = 0;i < values.length;i ++) {
            String value = values[i];

            if(value.contains("(") == true) {
                int startIndex = value.indexOf("(");

                int endIndex = value.indexOf(")");

                String type = value.substring(0, startIndex);
                String key = value.substring(startIndex + 1, endIndex);

                // A key in parentheses must be an integer; otherwise NumberFormatException is
                // thrown, and the parse methods do not catch it because they call doParse outside
                // their try blocks.
                ParseAtom atom = new ParseAtom(type, Integer.valueOf(key));
                atoms.add(atom);
            } else if(value.contains("[") == true) {
                int startIndex = value.indexOf("[");
                int endIndex = value.indexOf("]");

                String type = value.substring(0, startIndex);
                String key = value.substring(startIndex + 1, endIndex);

                ParseAtom atom = new ParseAtom(type, key);
                atoms.add(atom);
            }

        }

        return atoms;
    }

    /**
     * An Integer key treats the text as a top-level array and takes the object at that index; any
     * other key treats it as a top-level object and takes the child object of that name.
     */
    private static JSONObject getFirstObj(String jsonString,Object objKey) throws JSONException {
        JSONObject obj = null;

        if(objKey instanceof Integer) {
            JSONArray jsonArray = new JSONArray(jsonString);
            obj = jsonArray.getJSONObject((Integer)objKey);
        } else {
            JSONObject jsonObject = new JSONObject(jsonString);
            obj = jsonObject.getJSONObject(String.valueOf(objKey));
        }

        return obj;
    }

    /**
     * Steps after the first run only while an object is held: obj steps descend, a boolean step
     * reads the value, and other types are ignored. A failed step is logged and changes nothing,
     * so later steps continue from the last object reached.
     */
    public static boolean parseBooleanFrom(String dataPath,String jsonString,boolean defaultValue) {

        List<ParseAtom> atoms = doParse(dataPath);

        JSONObject obj = null;

        int count = 0;

        for(int i = 0;i < atoms.size();i ++) {
            String dataType = atoms.get(i).mDataType;
            Object dataKey = atoms.get(i).mDataKey;

            try {
                // If the first step is neither obj nor arr, its key is read straight from the
                // top-level object whatever its type name, and later steps then have no object to
                // work on.
                if(count == 0) {
                    if(DATATYPE_OBJ.equals(dataType) == true || DATATYPE_ARR.equals(dataType) == true) {
                        obj = getFirstObj(jsonString,dataKey);
                    } else {
                        defaultValue = new JSONObject(jsonString).getBoolean(String.valueOf(dataKey));
                    }
                } else if(obj != null) {
                    if(DATATYPE_OBJ.equals(dataType) == true) {
                        obj = obj.getJSONObject(String.valueOf(dataKey));
                    } else if(DATATYPE_BOOLEAN.equals(dataType) == true) {
                        defaultValue = obj.getBoolean(String.valueOf(dataKey));
                    }
                }
            } catch(JSONException e) {
                Tracer.printStackTrace(e);
            }

            ++count;
        }

        return defaultValue;
    }


    /**
     * Follows the same walk as parseBooleanFrom, reading at the double step.
     */
    public static double parseDoubleFrom(String dataPath,String jsonString,double defaultValue) {

        List<ParseAtom> atoms = doParse(dataPath);

        JSONObject obj = null;

        int count = 0;

        for(int i = 0;i < atoms.size();i ++) {
            String dataType = atoms.get(i).mDataType;
            Object dataKey = atoms.get(i).mDataKey;

            try {
                if(count == 0) {
                    if(DATATYPE_OBJ.equals(dataType) == true || DATATYPE_ARR.equals(dataType) == true) {
                        obj = getFirstObj(jsonString,dataKey);
                    } else {
                        defaultValue = new JSONObject(jsonString).getDouble(String.valueOf(dataKey));
                    }
                } else if(obj != null) {
                    if(DATATYPE_OBJ.equals(dataType) == true) {
                        obj = obj.getJSONObject(String.valueOf(dataKey));
                    } else if(DATATYPE_DOUBLE.equals(dataType) == true) {
                        defaultValue = obj.getDouble(String.valueOf(dataKey));
                    }
                }
            } catch(JSONException e) {
                Tracer.printStackTrace(e);
            }

            ++count;
        }

        return defaultValue;
    }


    /**
     * Example: the path "obj[data]:int[count]" with text {"data":{"count":5}} takes the data
     * object and then reads 5; if data is missing, the default comes back.
     */
    public static int parseIntFrom(String dataPath,String jsonString,int defaultValue) {

        List<ParseAtom> atoms = doParse(dataPath);

        JSONObject obj = null;

        int count = 0;

        for(int i = 0;i < atoms.size();i ++) {
            String dataType = atoms.get(i).mDataType;
            Object dataKey = atoms.get(i).mDataKey;

            try {
                if(count == 0) {
                    if(DATATYPE_OBJ.equals(dataType) == true || DATATYPE_ARR.equals(dataType) == true) {
                        obj = getFirstObj(jsonString,dataKey);
                    } else {
                        defaultValue = new JSONObject(jsonString).getInt(String.valueOf(dataKey));
                    }
                } else if(obj != null) {
                    if(DATATYPE_OBJ.equals(dataType) == true) {
                        obj = obj.getJSONObject(String.valueOf(dataKey));
                    } else if(DATATYPE_INT.equals(dataType) == true) {
                        defaultValue = obj.getInt(String.valueOf(dataKey));
                    }
                }
            } catch(JSONException e) {
                Tracer.printStackTrace(e);
            }

            ++count;
        }

        return defaultValue;
    }

    /**
     * Follows the same walk as parseBooleanFrom, reading at the long step.
     */
    public static long parseLongFrom(String dataPath,String jsonString,long defaultValue) {

        List<ParseAtom> atoms = doParse(dataPath);

        JSONObject obj = null;

        int count = 0;

        for(int i = 0;i < atoms.size();i ++) {
            String dataType = atoms.get(i).mDataType;
            Object dataKey = atoms.get(i).mDataKey;

            try {
                if(count == 0) {
                    if(DATATYPE_OBJ.equals(dataType) == true || DATATYPE_ARR.equals(dataType) == true) {
                        obj = getFirstObj(jsonString,dataKey);
                    } else {
                        defaultValue = new JSONObject(jsonString).getLong(String.valueOf(dataKey));
                    }
                } else if(obj != null) {
                    if(DATATYPE_OBJ.equals(dataType) == true) {
                        obj = obj.getJSONObject(String.valueOf(dataKey));
                    } else if(DATATYPE_LONG.equals(dataType) == true) {
                        defaultValue = obj.getLong(String.valueOf(dataKey));
                    }
                }
            } catch(JSONException e) {
                Tracer.printStackTrace(e);
            }

            ++count;
        }

        return defaultValue;
    }

    /**
     * Returns null rather than a default when no step reads a string.
     */
    public static String parseStringFrom(String dataPath,String jsonString) {

        List<ParseAtom> atoms = doParse(dataPath);

        String retString = null;

        JSONObject obj = null;

        int count = 0;

        for(int i = 0;i < atoms.size();i ++) {
            String dataType = atoms.get(i).mDataType;
            Object dataKey = atoms.get(i).mDataKey;



            try {
                if(count == 0) {
                    if(DATATYPE_OBJ.equals(dataType) == true || DATATYPE_ARR.equals(dataType) == true) {
                        obj = getFirstObj(jsonString,dataKey);
                    } else {
                        retString = new JSONObject(jsonString).getString(String.valueOf(dataKey));
                    }
                } else if(obj != null) {
                    if(DATATYPE_OBJ.equals(dataType) == true) {
                        obj = obj.getJSONObject(String.valueOf(dataKey));
                    } else if(DATATYPE_STRING.equals(dataType) == true) {
                        retString = obj.getString(String.valueOf(dataKey));
                    }
                }
            } catch(JSONException e) {
                Tracer.printStackTrace(e);
            }

            ++count;
        }

        return retString;
    }

    /**
     * Returns the last array read, or null; obj steps descend and arr steps read an array from the
     * object held.
     */
    public static JSONArray parseArrayFrom(String dataPath,String jsonString) {

        List<ParseAtom> atoms = doParse(dataPath);

        JSONArray array = null;
        JSONObject obj = null;

        int count = 0;

        for(int i = 0;i < atoms.size();i ++) {
            String dataType = atoms.get(i).mDataType;
            Object dataKey = atoms.get(i).mDataKey;

            try {
                if(count == 0) {
                    // An index key takes an object from a top-level array, while a name key reads
                    // an array straight from the top-level object, whatever the step's type name.
                    if(dataKey instanceof Integer) {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        obj = jsonArray.getJSONObject((Integer)dataKey);
                    } else {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        array = jsonObject.getJSONArray(String.valueOf(dataKey));
                    }
                } else {
                    // When no object is held, the null dereference is caught below together with
                    // JSON errors, and the array found so far is kept.
                    if(DATATYPE_OBJ.equals(dataType) == true) {
                        obj = obj.getJSONObject(String.valueOf(dataKey));
                    } else if(DATATYPE_ARR.equals(dataType) == true) {
                        array = obj.getJSONArray(String.valueOf(dataKey));
                    }
                }
            } catch(Exception e) {
                Tracer.printStackTrace(e);
            }

            ++count;
        }

        return array;
    }

    /**
     * Every step after the first except obj is ignored, so the result is the deepest object
     * reached; a failed step leaves the previous object as the result.
     */
    public static JSONObject parseObjectFrom(String dataPath,String jsonString) {

        List<ParseAtom> atoms = doParse(dataPath);

        JSONObject obj = null;

        int count = 0;

        for(int i = 0;i < atoms.size();i ++) {
            String dataType = atoms.get(i).mDataType;
            Object dataKey = atoms.get(i).mDataKey;

            try {
                if(count == 0) {
                    obj = getFirstObj(jsonString,dataKey);
                } else if(obj != null) {
                    if(DATATYPE_OBJ.equals(dataType) == true) {
                        obj = obj.getJSONObject(String.valueOf(dataKey));
                    }
                }
            } catch(JSONException e) {
                Tracer.printStackTrace(e);
            }

            ++count;
        }

        return obj;
    }


    /**
     *
     * 通过FieldIds和FieldValues来生成JSONArray返回
     *
     * @param jsonObject json对象
     * @param fieldsId 保存fieldsId字段名
     * @param fieldValuesName 保存fieldValues字段名
     * @return jsonArray
     */
    public static JSONArray generateFromFieldAndRecords(JSONObject jsonObject,String fieldsId,String fieldValuesName) {
        // Example: ids ["id","name"] with rows [["1","a"],["2","b"]] give
        // [{"id":"1","name":"a"},{"id":"2","name":"b"}]. Extra values in a row are ignored. A row
        // shorter than the ids throws, which ends the whole conversion and returns the objects
        // built so far.
        JSONArray retArray = new JSONArray();

        try {
            JSONArray fieldsIdArray = jsonObject.getJSONArray(fieldsId);
            JSONArray fieldLinesArray = jsonObject.getJSONArray(fieldValuesName);

            int fieldLineArraySize = fieldLinesArray.length();
            int fieldIdArraySize = fieldsIdArray.length();

            for(int i = 0;i < fieldLineArraySize;i ++) {
                JSONArray fieldLineArray = fieldLinesArray.getJSONArray(i);

                JSONObject jsObj = new JSONObject();

                for(int j = 0;j < fieldIdArraySize;j ++) {
                    String fieldId = fieldsIdArray.getString(j);
                    // getString turns non-string values into their text, so every field is stored
                    // as a string.
                    String fieldValue = fieldLineArray.getString(j);

                    jsObj.put(fieldId,fieldValue);
                }

                retArray.put(jsObj);
            }
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }

        return retArray;
    }

    /**
     *
     * 通过FieldIds和FieldValues来生成JSONArray返回
     *
     * @param fieldIdsArray 字段名数组
     * @param fieldValuesArray 字段值数组
     * @return jsonArray
     */
    public static JSONArray generateFromFieldAndRecords(JSONArray fieldIdsArray,JSONArray fieldValuesArray) {
        // Does the same conversion as the overload above, but takes the two arrays directly
        // instead of reading them from an object by name.
        JSONArray retArray = new JSONArray();

        try {
            int fieldLineArraySize = fieldValuesArray.length();
            int fieldIdArraySize = fieldIdsArray.length();

            for(int i = 0;i < fieldLineArraySize;i ++) {
                JSONArray fieldLineArray = fieldValuesArray.getJSONArray(i);

                JSONObject jsObj = new JSONObject();

                for(int j = 0;j < fieldIdArraySize;j ++) {
                    String fieldId = fieldIdsArray.getString(j);
                    String fieldValue = fieldLineArray.getString(j);

                    jsObj.put(fieldId,fieldValue);
                }

                retArray.put(jsObj);
            }
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }

        return retArray;
    }
}
