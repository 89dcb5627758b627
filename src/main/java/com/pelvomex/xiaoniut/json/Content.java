package com.pelvomex.xiaoniut.json;

/**
 * 应答body中的content；各业务的内容由调用者按自己的模型解析
 */
public class Content {
}
