package com.zaldevia.beijing.myapp.bean;

/**
 * A citems row of the same fields as JDXWContentBean.
 */
public class VedioBean extends JDXWContentBean {
}
