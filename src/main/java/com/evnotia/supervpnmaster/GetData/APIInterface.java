package com.evnotia.supervpnmaster.GetData;

import m9.d_2;

import o9.a_2;
import o9.f_2;
import o9.o_2;

import z8.f0_2;
import z8.i0_2;

public interface APIInterface {

    @o_2("get.php")
    d_2<i0_2> doGetAppList(
            @a_2 f0_2 requestBody);

    @f_2(" ")
    d_2<String> doGetstr();
}
