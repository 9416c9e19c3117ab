package com.dravino.findbusservice.entity;

/**
 * 客户详细信息实体类（CustomerInfoMsg 的列表元素，尚无字段被读取）
 */
public class CustomerInfo {
}
