package com.zaldevia.beijing.myapp.bean;

/**
 * A citems row of the same fields as DALSBean.
 */
public class XMJSBean extends DALSBean {
}
