package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 资讯中的一条
 */
public class NewItemInfo implements Serializable {
}
