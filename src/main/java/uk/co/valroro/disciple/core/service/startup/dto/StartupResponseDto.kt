package uk.co.valroro.disciple.core.service.startup.dto

class StartupResponseDto
