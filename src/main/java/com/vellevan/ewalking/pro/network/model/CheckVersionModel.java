package com.vellevan.ewalking.pro.network.model;

public class CheckVersionModel {
}
