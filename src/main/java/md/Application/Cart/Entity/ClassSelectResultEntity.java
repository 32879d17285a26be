/*
 * Holds four web-service parameter objects, one each for class, goods type, ordering and typed
 * search text, behind plain getters and setters. None is set at construction, so each getter
 * returns null until its setter has been called.
 */
package md.Application.Cart.Entity;

import Entity.ParamsForWebSoap;

public class ClassSelectResultEntity {
    private ParamsForWebSoap ClassParam;
    private ParamsForWebSoap GoodTypeParam;
    private ParamsForWebSoap OrderByParam;
    private ParamsForWebSoap InputSearchParam;


    public ParamsForWebSoap getClassParam() {
        return ClassParam;
    }

    public void setClassParam(ParamsForWebSoap classParam) {
        ClassParam = classParam;
    }

    public ParamsForWebSoap getGoodTypeParam() {
        return GoodTypeParam;
    }

    public void setGoodTypeParam(ParamsForWebSoap goodTypeParam) {
        GoodTypeParam = goodTypeParam;
    }

    public ParamsForWebSoap getOrderByParam() {
        return OrderByParam;
    }

    public void setOrderByParam(ParamsForWebSoap orderByParam) {
        OrderByParam = orderByParam;
    }

    public ParamsForWebSoap getInputSearchParam() {
        return InputSearchParam;
    }

    public void setInputSearchParam(ParamsForWebSoap inputSearchParam) {
        InputSearchParam = inputSearchParam;
    }
}
