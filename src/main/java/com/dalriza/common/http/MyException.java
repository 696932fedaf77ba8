/*
 * Wraps a server ResponseBean in an unchecked exception whose message is built from status and
 * msg, so JsonCallback can retrieve the bean.
 */
package com.dalriza.common.http;

import com.dalriza.common.bean.ResponseBean;

public class MyException extends IllegalStateException {

    private ResponseBean errorBean;

    public MyException(ResponseBean errorBean) {
        super("{\"code\":" + errorBean.status + ",\"msg\":\"" + errorBean.msg + "\"}");
        this.errorBean = errorBean;
    }

    public ResponseBean getErrorBean() {
        return errorBean;
    }
}
