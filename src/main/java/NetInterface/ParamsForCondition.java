/*
 * Describes one paged query and turns it into request text in toString: page size and index,
 * filter and sort name/value pairs, and the fields to select. toString fills a fixed template by
 * swapping each @ placeholder in turn. It writes each pair list as one object with single-quoted
 * names and values, while the top-level keys stay unquoted. Values pass through replace so a quote
 * inside them cannot close the string early.
 */
package NetInterface;

import Entity.ParamsForWebSoap;

import java.util.List;

public class ParamsForCondition {

    private int PageSize;
    private int PageIndex;
    /**
     * All conditions become pairs of a single object, not an array of objects, so a repeated name
     * appears twice in it.
     */
    private List<ParamsForWebSoap> ConditionField;
    private List<ParamsForWebSoap> Order;
    /**
     * Written into the output unquoted; it must not be null when toString runs, since toString
     * calls equals on it.
     */
    private String SelectField;

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public List<ParamsForWebSoap> getConditionField() {
        return ConditionField;
    }

    public void setConditionField(List<ParamsForWebSoap> conditionField) {
        ConditionField = conditionField;
    }

    public List<ParamsForWebSoap> getOrder() {
        return Order;
    }

    public void setOrder(List<ParamsForWebSoap> order) {
        Order = order;
    }

    public String getSelectField() {
        return SelectField;
    }

    public void setSelectField(String selectField) {
        SelectField = selectField;
    }

    @Override
    public String toString() {
        // These tokens hold no regex metacharacters, so replaceAll matches them literally; with
        // PageSize 20 and PageIndex 1 the text begins {PageSize:20,PageIndex:1 ,.
        String jsonResult = "{PageSize:@PageSize,PageIndex:@PageIndex ,ConditionField:[@ConditionField],Order:[@Order],SelectField:@SelectField}"
                .replaceAll("@PageSize", Integer.toString(getPageSize())).replaceAll("@PageIndex", Integer.toString(getPageIndex()));

        String strConditionField = null;
        // The one-, two- and many-entry branches give the same shape; for a=1, b=2, c=3 the loop
        // builds {'a':'1', then 'b':'2', then 'c':'3'} to give {'a':'1','b':'2','c':'3'}.
        if (ConditionField != null && ConditionField.size() > 0) {
            if (ConditionField.size() == 1) {
                // Only values go through replace; names are written as given.
                strConditionField = "{'" + ConditionField.get(0).getName() + "':'" + replace(ConditionField.get(0).getValue()) + "'}";
                // Built text is substituted with the literal replace, since replaceAll would read
                // a $ or \ inside it as replacement syntax.
                jsonResult = jsonResult.replace("@ConditionField", strConditionField);
            } else if (ConditionField.size() == 2) {
                strConditionField = "{'" + ConditionField.get(0).getName() + "':'" + replace(ConditionField.get(0).getValue()) + "',";
                strConditionField += "'" + ConditionField.get(1).getName() + "':'" + replace(ConditionField.get(1).getValue()) + "'}";
                jsonResult = jsonResult.replace("@ConditionField", strConditionField);
            } else {
                int count = 1;
                for (ParamsForWebSoap params : ConditionField) {
                    if (count == 1) {
                        strConditionField = "{'" + ConditionField.get(0).getName() + "':'" + replace(ConditionField.get(0).getValue()) + "',";
                    } else if (count == ConditionField.size()) {
                        strConditionField += "'" + ConditionField.get(count - 1).getName() + "':'" + replace(ConditionField.get(count - 1).getValue()) + "'}";
                    } else {
                        strConditionField += "'" + ConditionField.get(count - 1).getName() + "':'" + replace(ConditionField.get(count - 1).getValue()) + "',";
                    }
                    count++;
                }
                jsonResult = jsonResult.replace("@ConditionField", strConditionField);
            }
        } else {
            // A null or empty condition list leaves ConditionField:[].
            jsonResult = jsonResult.replaceAll("@ConditionField", "");
        }

        String strOrder = null;
        // A null or empty Order list writes Order:[].
        if (Order != null && Order.size() > 0) {
            if (Order.size() == 1) {
                strOrder = "{'" + Order.get(0).getName() + "':'" + replace(Order.get(0).getValue()) + "'}";
                jsonResult = jsonResult.replace("@Order", strOrder);
            } else if (Order.size() == 2) {
                strOrder = "{'" + Order.get(0).getName() + "':'" + replace(Order.get(0).getValue()) + "',";
                strOrder += "'" + Order.get(1).getName() + "':'" + replace(Order.get(1).getValue()) + "'}";
                jsonResult = jsonResult.replace("@Order", strOrder);
            } else {
                int count = 1;
                for (ParamsForWebSoap params : Order) {
                    if (count == 1) {
                        strOrder = "{'" + Order.get(0).getName() + "':'" + replace(Order.get(0).getValue()) + "',";
                    } else if (count == Order.size()) {
                        strOrder += "'" + Order.get(count - 1).getName() + "':'" + replace(Order.get(count - 1).getValue()) + "'}";
                    } else {
                        strOrder += "'" + Order.get(count - 1).getName() + "':'" + replace(Order.get(count - 1).getValue()) + "',";
                    }
                    count++;
                }
                jsonResult = jsonResult.replace("@Order", strOrder);
            }
        } else {
            jsonResult = jsonResult.replaceAll("@Order", "");
        }

        // An empty SelectField becomes '' so the slot is not left blank; other text goes in as is,
        // so Name,Code gives SelectField:Name,Code}.
        jsonResult = getSelectField().equals("")
                ? jsonResult.replaceAll("@SelectField", "''")
                : jsonResult.replace("@SelectField", getSelectField());

        return jsonResult;
    }

    /**
     * Swaps each ASCII apostrophe for a typographic right quote; null is returned as is, and
     * concatenation then writes it as 'null'.
     */
    private String replace(String param) {
        return param != null && param.contains("'") ? param.replace("'", "’") : param;
    }
}
