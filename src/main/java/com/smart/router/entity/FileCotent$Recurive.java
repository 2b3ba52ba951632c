package com.smart.router.entity;
