package uk.co.valroro.disciple.core.service.config.dto

class ConfigurationDto
