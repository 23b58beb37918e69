package uk.co.valroro.disciple.core.service.activities.dto

class ActivitiesTotalCountDto
