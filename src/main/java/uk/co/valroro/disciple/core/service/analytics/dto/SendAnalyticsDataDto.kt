package uk.co.valroro.disciple.core.service.analytics.dto

class SendAnalyticsDataDto
