/*
 * Builds the text of a save request: header field pairs go into one object under a tableData
 * array, and optional detail rows become objects in an Item1 array. The two lists are set together
 * through setStrJsonData. toString chooses one of four layouts by which of them is null, calling
 * setItemsListJson and getItemsJson for the rows. Values pass through replace so an apostrophe
 * cannot end a single-quoted value early.
 */
package NetInterface;

import Entity.ParamsForWebSoap;

import java.util.List;

public class ParamsForSetData {

    /**
     * 表头字段，单表或主从表时使用
     */
    private List<ParamsForWebSoap> strJsonData;
    /**
     * 表体集合
     */
    private List<List<ParamsForWebSoap>> strItems;

    public List<ParamsForWebSoap> getStrJsonData() {
        return strJsonData;
    }

    /**
     * 设置存储数据
     * 只设置表头单表或表头表体
     * {"tableData":[{'字段名':'字段值','字段名':'字段值'}]}
     * 或者
     * {"tableData":[{'字段名':'字段值','字段名':'字段值'}],"Item1":[{'字段名':'字段值','字段名':'字段值'},{'字段名':'字段值','字段名':'字段值'},{'字段名':'字段值','字段名':'字段值'}]}
     *
     * @param strJsonData 表头字段
     * @param strItems    表体集合
     */
    public void setStrJsonData(List<ParamsForWebSoap> strJsonData, List<List<ParamsForWebSoap>> strItems) {
        // Both lists are replaced at once; passing null for strItems selects the header-only
        // layout in toString.
        this.strItems = strItems;
        this.strJsonData = strJsonData;
    }

    @Override
    public String toString() {
        String strJSon = null;
        //单表
        if (strJsonData != null & strItems == null) {
            int count = 1;
            if (strJsonData.size() == 1) {
                strJSon = "{\"tableData\":[";
                strJSon += "{'" + strJsonData.get(0).getName() + "':'" + replace(strJsonData.get(0).getValue()) + "'}]";
                strJSon += "}";
            } else {
                // For a header of id=7 and name=A the loop builds {"tableData":[{'id':'7', then
                // appends 'name':'A'}]} to close it.
                for (ParamsForWebSoap params : strJsonData) {
                    if (count == 1) {
                        strJSon = "{\"tableData\":[";
                        strJSon += "{'" + params.getName() + "':'" + replace(params.getValue()) + "',";
                    } else if (count == strJsonData.size()) {
                        strJSon += "'" + params.getName() + "':'" + replace(params.getValue()) + "'}]";
                        strJSon += "}";
                    } else {
                        strJSon += "'" + params.getName() + "':'" + replace(params.getValue()) + "',";
                    }
                    count++;
                }
            }

        } else if (strJsonData != null & strItems != null) {//表头表体
            int count = 1;
            if (strJsonData.size() == 1) {
                strJSon = "{\"tableData\":[";
                strJSon += "{'" + strJsonData.get(0).getName() + "':'" + replace(strJsonData.get(0).getValue()) + "'}]";
                // The Item1 array is appended after tableData's closing bracket and before the
                // outer closing brace.
                strJSon += setItemsListJson(strItems);
                strJSon += "}";
            } else {
                for (ParamsForWebSoap params : strJsonData) {
                    if (count == 1) {
                        strJSon = "{\"tableData\":[";
                        strJSon += "{'" + params.getName() + "':'" + replace(params.getValue()) + "',";
                    } else if (count == strJsonData.size()) {
                        strJSon += "'" + params.getName() + "':'" + replace(params.getValue()) + "'}]";
                        strJSon += setItemsListJson(strItems);
                        strJSon += "}";
                    } else {
                        strJSon += "'" + params.getName() + "':'" + replace(params.getValue()) + "',";
                    }
                    count++;
                }
            }
        } else if (this.strJsonData == null & strItems == null) {
            // With neither list the payload still carries tableData holding one empty object.
            strJSon = "{\"tableData\":[{}]}";
        } else if (this.strJsonData == null & strItems != null) {
            // Without a header, tableData is an empty array, yet the rows still follow as Item1.
            strJSon = "{\"tableData\":[]";
            strJSon += setItemsListJson(strItems);
            strJSon += "}";
        }
        return strJSon;
    }

    /**
     * 设置表体集合
     *
     * @param strItems 表体
     * @return string
     */
    public String setItemsListJson(List<List<ParamsForWebSoap>> strItems) {
        // The leading comma is there because this text always follows the tableData array; rows
        // [a=1] and [b=2] give ,"Item1":[{'a':'1'},{'b':'2'}].
        String strItem = ",\"Item1\":[";
        int count = 1;
        if (strItems.size() == 1) {
            strItem = ",\"Item1\":[" + getItemsJson(strItems.get(0)) + "]";
        } else if (strItems.size() == 0) {
            strItem = ",\"Item1\":[" + "]";
        } else {
            for (List<ParamsForWebSoap> params : strItems) {
                // count is advanced only on non-final rows, so it equals the list size exactly
                // when the last row is reached and the array is closed.
                if (count == strItems.size()) {
                    strItem += getItemsJson(params) + "]";
                } else {
                    strItem += getItemsJson(params) + ",";
                    count += 1;
                }
            }
        }
        return strItem;
    }


    /**
     * 设置表体集合，只返回数组部分
     *
     * @param strItems 表体
     * @param ItemName 未使用
     * @return string
     */
    public String setItemsListJson(List<List<ParamsForWebSoap>> strItems, String ItemName) {
        // Same array text without the ,"Item1": prefix; ItemName is never read.
        String strItem = "[";
        int count = 1;
        if (strItems.size() == 1) {
            strItem = "[" + getItemsJson(strItems.get(0)) + "]";
        } else if (strItems.size() == 0) {
            strItem = "[" + "]";
        } else {
            for (List<ParamsForWebSoap> params : strItems) {
                if (count == strItems.size()) {
                    strItem += getItemsJson(params) + "]";
                } else {
                    strItem += getItemsJson(params) + ",";
                    count += 1;
                }
            }
        }
        return strItem;
    }

    /**
     * 获取表体
     *
     * @param params
     * @return string
     */
    private String getItemsJson(List<ParamsForWebSoap> params) {
        // Pairs are joined with commas and the brace closes only after the last one, so {a=1,b=2}
        // gives {'a':'1','b':'2'}; an empty row yields just {.
        String json = "{";
        int count = 1;
        for (ParamsForWebSoap param : params) {
            if (count != params.size()) {
                json += "'" + param.getName() + "':'" + replace(param.getValue()) + "',";
                count++;
            } else {
                json += "'" + param.getName() + "':'" + replace(param.getValue()) + "'}";
            }
        }
        return json;
    }

    /**
     * Same swap as the query builder: ASCII apostrophes become typographic right quotes, and null
     * goes through unchanged.
     */
    private String replace(String param) {
        return param != null && param.contains("'") ? param.replace("'", "’") : param;
    }
}
