package com.obtevia.user.bean

//关闭CitySelectActivity
class FinishCitySelectActivityEvent{
}
