package com.zaldevia.beijing.myapp.bean;

/**
 * A citems row of the same fields as JDXWContentBean.
 */
public class ReportBean extends JDXWContentBean {
}
